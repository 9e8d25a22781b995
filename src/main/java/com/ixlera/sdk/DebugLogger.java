/*
 * Forwards messages to LogUtil.prefixMessage only while the static flag is on; the flag starts
 * false, and all three levels are handled alike.
 */
package com.ixlera.sdk;

public class DebugLogger extends LogUtil {

    private static boolean enabled;

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static void logInfo(String message) {
        if (enabled) {
            prefixMessage(message);
        }
    }

    public static void logWarning(String message) {
        if (enabled) {
            prefixMessage(message);
        }
    }

    public static void logError(String message) {
        if (enabled) {
            prefixMessage(message);
        }
    }

}
