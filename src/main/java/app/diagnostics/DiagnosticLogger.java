package app.diagnostics;

import logging.LogSink;
import logging.Logger;
import logging.LoggerFactory;

/**
 * Static helpers that format messages for a caller-supplied Logger; each error-level method has a
 * debug counterpart that writes identical text at warn level.
 */
public final class DiagnosticLogger {

    // Var
    private static final Object lock = new Object();
    private static LogSink logger = null;

    // Method

    /**
     * Print diagnostic message.
     *
     * @param context The context.
     * @param message The message.
     */
    public static void logInfo(final Logger context, final String message) {
        context.info("Kochava Diagnostic" + " - " + message);
    }

    /**
     * Print invalid parameter error.
     *
     * @param context The context.
     * @param tag     The tag location of logging.
     * @param param   The parameter raising error.
     * @param reason  The reason for the invalid parameter.
     */
    public static void logInvalidParameterError(final Logger context, final String tag, final String param, final String reason) {
        String message = tag + " failure, parameter '" + param + "' is invalid";
        // A null reason leaves the message ending at "is invalid"; otherwise it follows one space,
        // e.g. tag "init", param "id", reason "is empty" gives "init failure, parameter 'id' is
        // invalid is empty".
        if (reason != null) {
            message += " " + reason;
        }
        context.error(message);
    }

    /**
     * Print failure message.
     *
     * @param context The context.
     * @param tag     The tag location of logging.
     * @param reason  The reason for the failure.
     */
    public static void logFailure(final Logger context, final String tag, final String reason) {
        final String message = tag + " failure, " + reason;
        context.error(message);
    }

    /**
     * Print exception.
     *
     * @param context   The context.
     * @param tag       The tag location of logging.
     * @param throwable The throwable causing the exception.
     */
    public static void logException(final Logger context, final String tag, final Throwable throwable) {
        // Two separate entries: the generic failure line first, then the throwable itself.
        logFailure(context, tag, "unknown exception occurred");
        context.error(throwable);
    }

    /**
     * Returns the shared log sink, creating it on first use.
     * Locks on creation for thread safety.
     *
     * @return The shared log sink.
     */
    public static LogSink getLogger() {
        // Created lazily; the lock is taken only while the sink is still null, and the check is
        // repeated inside it so a thread that waited does not replace a sink created meanwhile.
        if (logger == null) {
            synchronized (DiagnosticLogger.lock) {
                if (logger == null) {
                    logger = LoggerFactory.create();
                }
            }
        }

        return logger;
    }

    /**
     * Print debug diagnostic message.
     *
     * @param context The context.
     * @param message The message.
     */
    public static void logDebug(final Logger context, final String message) {
        // Uses the same prefix and " - " separator as logInfo.
        context.debug("Kochava Diagnostic" + " - " + message);
    }

    /**
     * Print debug invalid parameter error.
     *
     * @param context The context.
     * @param tag     The tag location of logging.
     * @param param   The parameter raising error.
     * @param reason  The reason for the invalid parameter.
     */
    public static void logDebugInvalidParameter(final Logger context, final String tag, final String param, final String reason) {
        String message = tag + " failure, parameter '" + param + "' is invalid";
        if (reason != null) {
            message += " " + reason;
        }
        context.warn(message);
    }

    /**
     * Print debug failure message.
     *
     * @param context The context.
     * @param tag     The tag location of logging.
     * @param reason  The reason for the failure.
     */
    public static void logDebugFailure(final Logger context, final String tag, final String reason) {
        final String message = tag + " failure, " + reason;
        context.warn(message);
    }

    /**
     * Print debug message of exceeded max value being truncated.
     *
     * @param lengthMax The max allowed char length.
     * @param context   The context.
     * @param tag       The tag location of logging.
     * @param param     The parameter that has exceeded max and will be truncated.
     */
    public static void logTruncatedParameter(final int lengthMax, final Logger context, final String tag, final String param) {
        // This only logs the notice; no truncation happens here.
        context.warn(tag + " parameter '" + param + "' exceeds maximum length of " + lengthMax + " and will be truncated");
    }

    /**
     * Print debug exception.
     *
     * @param context   The context.
     * @param tag       The tag location of logging.
     * @param exception The exception.
     */
    public static void logDebugException(final Logger context, final String tag, final Throwable exception) {
        // Same order as logException, but at warn level.
        logDebugFailure(context, tag, "unknown exception occurred");
        context.warn(exception);
    }

}
