package com.ixlera.sdk;

import com.ixlera.sdk.event.Tracker;
import com.ixlera.sdk.event.TrackerParams;
import com.ixlera.sdk.event.model.crash.CrashEvent;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Handles crashes left uncaught: it tracks the crash as an event, then hands the same throwable to
 * the handler that was the default when this object was built.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler() {
        // Read once at construction, so a default handler installed later is never the one this
        // forwards to.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        final StringWriter result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        ex.printStackTrace(printWriter);
        String stacktrace = result.toString();
        printWriter.close();

        StackTraceElement[] ste = ex.getStackTrace();
        // The exception header runs up to the first colon, e.g. "java.lang.IllegalStateException:
        // boom" gives "java.lang.IllegalStateException".
        int cause = stacktrace.indexOf(":");
        String subString = stacktrace.substring(0, Math.min(stacktrace.length(), cause));

        Tracker.send(new CrashEvent(subString, new TrackerParams.Builder()
                .add("exception", subString)
                .add("stacktrace", stacktrace)
                .add("cause", ste.length > 0 ? ste[0] : null)
                .add("isRooted", RootDetector.isRooted())
                .build()));

        defaultHandler.uncaughtException(thread, ex);
    }
}
