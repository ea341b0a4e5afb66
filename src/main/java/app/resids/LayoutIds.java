/*
 * Declares four consecutive int constants, idA to idD, in a final class.
 */
package app.resids;

public final class LayoutIds {
    public static final int idA = 2131492905;
    public static final int idB = 2131492906;
    public static final int idC = 2131492907;
    public static final int idD = 2131492908;
}
