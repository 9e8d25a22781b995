/*
 * All three logging methods have empty bodies, so calls to them produce no output.
 */
package com.ixlera.sdk;

public abstract class LogUtil {

    public static void logError(Object object, String message) {
    }

    public static void logWithSource(Object object, String message) {
    }

    public static void logTagged(String tag, String message) {
    }

    protected static String prefixMessage(String message) {
        // Prepends a single space to the message.
        return " " + message;
    }
}
