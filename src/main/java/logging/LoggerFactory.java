/*
 * Each call builds a new LogSink tagged "Diagnostic"; nothing is cached.
 */
package logging;

public final class LoggerFactory {

    private LoggerFactory() {
    }

    public static LogSink create() {
        return new LogSink("Diagnostic");
    }
}
