/*
 * Writes a debug-level message under the tag "PPLog", with the arguments formatted by
 * StringUtils.machineFormat.
 */
package com.altero.pugpig.util;

public class PPLog {

    public static void Log(String format, Object... args) {
        android.util.Log.d("PPLog", StringUtils.machineFormat(format, args));
    }
}
