package com.altero.pugpig.util;

import com.altero.pugpig.app.Application;

public class PPStringUtils {

    /**
     * The app's string for the resource id, or null for 0.
     */
    public static String get(int resId) {
        // 0 means "no resource" to the toolbar providers, so it gives null instead of throwing
        // Resources.NotFoundException.
        return resId == 0 ? null : Application.context().getString(resId);
    }
}
