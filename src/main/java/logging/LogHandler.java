package logging;

/**
 * Receives each record; potential carries the android.util.Log priority that Logger passes in.
 */
public interface LogHandler {
    void log(final int potential, final String module, final String message, final Throwable e);
}
