/*
 * Declares four consecutive int constants, idA to idD, in a final class.
 */
package app.resids;

public final class StringIds {
    public static final int idA = 2131886087;
    public static final int idB = 2131886088;
    public static final int idC = 2131886089;
    public static final int idD = 2131886090;
}
