package logging;

/**
 * Receives each record; priority is the android.util.Log priority that Logger passes in.
 */
public interface LogHandler {
    void log(final int priority, final String module, final String message, final Throwable e);
}
