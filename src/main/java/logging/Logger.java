package logging;

/**
 * A destination for log messages at four levels.
 */
public interface Logger {
    void debug(String message);

    void info(String message);

    void warn(String message);

    void warn(Throwable throwable);

    void error(String message);

    void error(Throwable throwable);
}
