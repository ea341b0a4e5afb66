/*
 * Declares a single int constant in a final holder class.
 */
package app.resids;

public final class IntegerIds {
    public static final int idA = 2132017554;
}
