package logging;

import android.util.Log;

/**
 * Writes to logcat first, then forwards to the next handler if one is set.
 */
public class AndroidLogHandler implements LogHandler {

    private LogHandler next;

    @Override
    public void log(int priority, String module, String message, Throwable e) {
        // Log.println rejects a null message, so null is printed as empty text.
        String logMessage = message == null ? "" : message;
        // only the message handed on to the next handler carries the stack trace
        if (e != null) {
            message = message + "\n" + Log.getStackTraceString(e);
        }

        Log.println(priority, module, logMessage);

        if (next != null) {
            next.log(priority, module, message, e);
        }
    }

    public void setNext(LogHandler next) {
        this.next = next;
    }
}
