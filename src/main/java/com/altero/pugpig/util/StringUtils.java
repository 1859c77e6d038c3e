package com.altero.pugpig.util;

import java.util.Locale;

public class StringUtils {

    /**
     * String.format that gives the same text whatever the user's locale, for keys and logs.
     */
    public static String machineFormat(String format, Object... args) {
        // With a German locale, %.1f of 1.5 would give 1,5; here it always gives 1.5.
        return String.format(Locale.US, format, args);
    }
}
