/*
 * Declares three int constants, each also listed in StyleableIds.attrSetK.
 */
package app.resids;

public final class DimenIds {
    public static final int idA = 2130968696;
    public static final int idB = 2130969373;
    public static final int idC = 2130969390;
}
