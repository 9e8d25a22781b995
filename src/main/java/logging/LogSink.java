/*
 * Forwards each Logger level to the matching android.util.Log call, always under the tag given at
 * construction.
 */
package logging;

import android.util.Log;

/**
 * A Logger that writes to Android's log under one tag.
 */
public class LogSink implements Logger {

    private final String tag;

    public LogSink(String tag) {
        this.tag = tag;
    }

    @Override
    public void debug(String message) {
        Log.d(tag, message);
    }

    @Override
    public void info(String message) {
        Log.i(tag, message);
    }

    @Override
    public void warn(String message) {
        Log.w(tag, message);
    }

    @Override
    public void warn(Throwable throwable) {
        Log.w(tag, throwable);
    }

    @Override
    public void error(String message) {
        Log.e(tag, message);
    }

    @Override
    public void error(Throwable throwable) {
        // An empty message is passed so that the stack trace of the throwable is what gets logged.
        Log.e(tag, "", throwable);
    }
}
