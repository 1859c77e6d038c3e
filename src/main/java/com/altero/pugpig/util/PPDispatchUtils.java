/*
 * Posts reflective method calls to the main thread, keyed by target and method name.
 * Dispatch.pending holds the latest runnable for each key, so a newer post, or a cancel in
 * Dispatch, turns an earlier runnable still queued in the Handler into a no-op when it fires.
 */
package com.altero.pugpig.util;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

public class PPDispatchUtils {

    /**
     * Calls the target's method of that name (private ones too) on the main thread after the delay,
     * with arg, or with no argument when arg is null. A call still pending for the same target and
     * method is replaced.
     */
    public static void performNewSelectorAfterDelay(final Object target, final String methodName, final Object arg, double delaySeconds) {
        // The list's equals compares the elements, so keys match by the target's equals and the
        // method name.
        final List<Object> key = Arrays.asList(target, methodName);
        Runnable call = new Runnable() {
            @Override
            public void run() {
                // remove(key, this) succeeds only while this runnable is still the stored one. A
                // replaced or cancelled call still fires, finds another entry or none, and does
                // nothing.
                if (Dispatch.pending.remove(key, this)) {
                    invoke(target, methodName, arg);
                }
            }
        };
        // put replaces any earlier entry for the key, which is how a new post supersedes an older
        // one.
        Dispatch.pending.put(key, call);
        // Seconds become milliseconds: 0.25 gives 250, and 0.0004 truncates to 0.
        new Handler(Looper.getMainLooper()).postDelayed(call, (long) (delaySeconds * 1000));
    }

    private static void invoke(Object target, String methodName, Object arg) {
        // Walks up the superclasses so that inherited private methods are found; a subclass's
        // method is found first.
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                // Methods are matched by name and parameter count only; the parameter types are
                // not compared with arg.
                if (method.getName().equals(methodName) && method.getParameterTypes().length == (arg == null ? 0 : 1)) {
                    // Needed to call private or protected methods.
                    method.setAccessible(true);
                    try {
                        if (arg == null) {
                            method.invoke(target);
                        } else {
                            method.invoke(target, arg);
                        }
                    } catch (InvocationTargetException e) {
                        // The method's own exception is rethrown, wrapped, on the main thread.
                        throw new RuntimeException(e.getCause());
                    } catch (IllegalAccessException e) {
                        PPLog.Log("Cannot call %s: %s", methodName, e);
                    }
                    // Only the first match is tried, whether or not the call succeeded.
                    return;
                }
            }
        }
        // Reached only when no class in the chain has a match.
        PPLog.Log("%s has no method %s", target.getClass().getName(), methodName);
    }
}
