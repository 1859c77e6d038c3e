package com.altero.pugpig.util;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Dispatch {

    /**
     * The delayed calls still pending, by target and method name. A posted call runs only while it is
     * still the one stored here.
     */
    static final Map<List<Object>, Runnable> pending = new HashMap<>();

    /**
     * arg is not used. The posted call stays queued but finds its entry gone and does nothing.
     */
    public static void cancelPreviousPerformRequestsWithSelector(Object target, String methodName, Object arg) {
        pending.remove(Arrays.asList(target, methodName));
    }
}
