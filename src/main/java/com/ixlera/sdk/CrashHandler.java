package com.ixlera.sdk;

import com.ixlera.sdk.event.Tracker;
import com.ixlera.sdk.event.TrackerParams;
import com.ixlera.sdk.event.model.crash.CrashEvent;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;

/**
 * Handles crashes left uncaught: it tracks the crash as an event, then hands the same throwable to
 * the handler that was the default when this object was built.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final int MAX_STACKTRACE_LENGTH = 6000;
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
        // Cut to fit the 10 KB a queued event may take (WorkManager's Data limit): a longer trace
        // made the send throw, and the previous handler never ran.
        stacktrace = stacktrace.substring(0, Math.min(stacktrace.length(), MAX_STACKTRACE_LENGTH));
        printWriter.close();

        StackTraceElement[] ste = ex.getStackTrace();
        // The exception header runs up to the first colon, e.g. "java.lang.IllegalStateException:
        // boom" gives "java.lang.IllegalStateException".
        // Without a message it is the first line, not text up to the colon of a frame's "(A.java:12)".
        int cause = stacktrace.split("[:\\r\\n]", 2)[0].length();
        String subString = stacktrace.substring(0, Math.min(stacktrace.length(), cause));

        Tracker.send(new CrashEvent(subString, new TrackerParams.Builder()
                .add("exception", subString)
                .add("stacktrace", stacktrace)
                .add("cause", ste.length > 0 ? frame(ste[0]) : null)
                .add("isRooted", RootDetector.isRooted())
                .build()));

        defaultHandler.uncaughtException(thread, ex);
    }

    /**
     * The frame with the fields Gson writes for a StackTraceElement on Android. Gson cannot read
     * the private fields of java.lang classes on a JVM with modules, so they are put by hand.
     */
    private static HashMap<String, Object> frame(StackTraceElement element) {
        HashMap<String, Object> frame = new HashMap<>();
        frame.put("declaringClass", element.getClassName());
        frame.put("methodName", element.getMethodName());
        frame.put("fileName", element.getFileName());
        frame.put("lineNumber", element.getLineNumber());
        return frame;
    }
}
