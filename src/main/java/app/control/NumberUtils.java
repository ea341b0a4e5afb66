package app.control;

public class NumberUtils {
    public static double roundToCents(double v) {
        // Ties round toward positive infinity: 0.125 gives 0.13 and -0.125 gives -0.12.
        return Math.round(v * 100.0) / 100.0;
    }

    public static void report(int cur, String msg) {
    }
}
