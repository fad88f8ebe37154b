package com.motorola.android.omadm.common.internalshare.util;

/**
 * General helpers.
 */
public final class Utils {

    /**
     * The class name without its package, e.g. "LogExt" for its class; used as a log tag.
     */
    public static String getShortClassName(Class<?> clazz) {
        return getShortClassName(clazz.getName());
    }

    /**
     * The part of a fully qualified class name after its last dot.
     */
    public static String getShortClassName(String className) {
        return className.substring(className.lastIndexOf('.') + 1);
    }

    private Utils() {
    }
}
