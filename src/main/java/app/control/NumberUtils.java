package app.control;

import logging.Logger;

public class NumberUtils {
    public static double roundToCents(double v) {
        // Ties round toward positive infinity: 0.125 gives 0.13 and -0.125 gives -0.12.
        return Math.round(v * 100.0) / 100.0;
    }

    /**
     * The protocol log (cur 0 a frame received, 1 a command sent, 2 a note), shown wherever the
     * Logger's handler chain leads.
     */
    public static void report(int cur, String msg) {
        Logger.info("Table", msg);
    }
}
