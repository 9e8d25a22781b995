/*
 * A logging contract with a built-in NO_OP instance.
 */
package com.ixlera.sdk;

public interface SdkLogger {
    void logDebug();

    void logInfo(String str);

    void logError(String str);

    /**
     * Each method ignores its argument and calls LogUtil.logError with a fixed message. That
     * method has an empty body, so nothing is output.
     */
    public static final SdkLogger NO_OP = new SdkLogger() {
        @Override
        public void logInfo(String str) {
            LogUtil.logError(this, "Context is missing!");
        }

        @Override
        public void logError(String str) {
            LogUtil.logError(this, "Context is missing!");
        }

        @Override
        public void logDebug() {
            LogUtil.logError(this, "Context is missing!");
        }
    };
}
