/*
 * Static logging facade: debug, info and error map to the matching android.util.Log priority and
 * go through log(), which hands each record to one shared handler. Records are dropped silently
 * while no handler is set, and setHandler replaces the handler for every caller.
 */
package logging;

import android.util.Log;

public class Logger {
    private static LogHandler handler;

    public static void debug(String module, String message) {
        debug(module, message, null);
    }
    public static void debug(String module, String message, Throwable e) {
        log(Log.DEBUG, module, message, e);
    }

    public static void error(String module, String message) {
        error(module, message, null);
    }

    public static void error(String module, String message, Throwable e) {
        log(Log.ERROR, module, message, e);
    }

    public static void info(String module, String message) {
        info(module, message, null);
    }

    public static void info(String module, String message, Throwable e) {
        log(Log.INFO, module, message, e);
    }

    public static void log(int level, String module, String message, Throwable e) {
        if(handler != null){
            handler.log(level, module, message, e);
        }
    }

    public static void setHandler(LogHandler handler) {
        Logger.handler = handler;
    }
}
