package app.ids.primary;

/**
 * Callers inline this compile-time constant, so changing it means recompiling them.
 */
public final class PrimaryIds {

    /** Resource id, kept as its raw value. */
    public static final int resourceId = 2131429151;
}
