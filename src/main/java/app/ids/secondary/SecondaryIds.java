package app.ids.secondary;

/**
 * Callers inline this compile-time constant, so changing it means recompiling them.
 */
public final class SecondaryIds {

    /** Resource id, kept as its raw value. */
    public static final int resourceId = 2131230876;
}
