/*
 * Declares four int constants, idA to idD, in a final class.
 */
package app.resids;

public final class ColorIds {
    public static final int idA = 2131951862;
    public static final int idB = 2131951863;
    public static final int idC = 2131951864;
    public static final int idD = 2131951865;
}
