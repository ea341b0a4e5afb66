/*
 * Holds load-time lookup data with no logic: a block of int fields that the static initializer
 * fills with small numbers from 0 to 61, followed by int arrays of large constants. Class
 * initialization runs the static block first and then each array initializer in source order;
 * neither part reads the other, so that order has no visible effect. Everything is reached through
 * the class name, and the first read of any field or array initializes the whole class and
 * allocates every array. Many fields share a value and several arrays share entries or even whole
 * contents, so neither a value nor an array's contents works as a unique key.
 */
package app.resources;

/**
 * Declared final so it cannot be subclassed; every member is static, so no instance is needed to
 * reach the data.
 */
public final class ResourceIds {
    /**
     * Each field below is a blank final: it gets no value here and must be assigned exactly once
     * in the static block, or compilation fails. Because the value is not part of the declaration,
     * none of these is a compile-time constant. They cannot be switch case labels or annotation
     * values, and other classes read them at run time instead of copying the number in when they
     * are compiled.
     */
    public static final int idA;
    public static final int idA0;
    public static final int idA1;
    public static final int idA2;
    public static final int idA3;
    public static final int idA4;
    /**
     * Gets 6, the same value as idB3, idE1, idL, idP0, idLowerA0 and others, so a test such as
     * field == 6 cannot tell these fields apart.
     */
    public static final int idB;
    public static final int idB0;
    public static final int idB1;
    public static final int idB2;
    public static final int idB3;
    public static final int idB4;
    public static final int idC0;
    public static final int idC1;
    public static final int idC2;
    public static final int idC3;
    public static final int idC4;
    public static final int idD0;
    public static final int idD1;
    public static final int idD3;
    public static final int idD4;
    public static final int idE0;
    public static final int idE1;
    public static final int idE3;
    public static final int idE4;
    /**
     * Starts a run among the fields without a suffix: idF through idQ take 0 through 11, one step
     * at a time. idU then restarts at 0 and climbs to idZ at 5.
     */
    public static final int idF;
    public static final int idF0;
    public static final int idF1;
    public static final int idF3;
    public static final int idF4;
    public static final int idG;
    public static final int idG0;
    public static final int idG1;
    public static final int idG3;
    public static final int idG4;
    public static final int idH;
    public static final int idH0;
    public static final int idH1;
    public static final int idH3;
    public static final int idH4;
    public static final int idI;
    public static final int idI1;
    public static final int idI3;
    public static final int idI4;
    public static final int idJ;
    public static final int idJ0;
    public static final int idJ1;
    public static final int idJ3;
    public static final int idJ4;
    public static final int idK;
    public static final int idK0;
    public static final int idK1;
    public static final int idK3;
    public static final int idK4;
    public static final int idL;
    public static final int idL0;
    public static final int idL1;
    public static final int idL3;
    public static final int idL4;
    public static final int idM;
    public static final int idM0;
    public static final int idM1;
    public static final int idM3;
    public static final int idM4;
    public static final int idN;
    public static final int idN0;
    public static final int idN1;
    public static final int idN3;
    public static final int idN4;
    public static final int idO;
    public static final int idO0;
    public static final int idO1;
    public static final int idO2;
    public static final int idO3;
    public static final int idO4;
    public static final int idP;
    public static final int idP0;
    public static final int idP1;
    public static final int idP3;
    public static final int idP4;
    public static final int idQ;
    public static final int idQ1;
    public static final int idQ3;
    public static final int idQ4;
    public static final int idR2;
    public static final int idR3;
    public static final int idR4;
    public static final int idS2;
    public static final int idS3;
    public static final int idS4;
    public static final int idT1;
    public static final int idT2;
    public static final int idT3;
    public static final int idT4;
    public static final int idU;
    public static final int idU1;
    public static final int idU2;
    public static final int idU4;
    public static final int idV;
    public static final int idV1;
    public static final int idV2;
    public static final int idV3;
    public static final int idV4;
    public static final int idW;
    public static final int idW1;
    public static final int idW2;
    public static final int idW3;
    public static final int idW4;
    public static final int idX;
    public static final int idX1;
    public static final int idX2;
    public static final int idX3;
    public static final int idX4;
    public static final int idY;
    public static final int idY1;
    public static final int idY2;
    public static final int idY3;
    public static final int idY4;
    public static final int idZ;
    public static final int idZ0;
    public static final int idZ1;
    public static final int idZ2;
    public static final int idZ3;
    public static final int idZ4;
    /**
     * The lower-case fields carry on the suffix runs begun above. For example, idLowerA0 through
     * idLowerZ0 take 6 through 31, one step at a time.
     */
    public static final int idLowerA0;
    public static final int idLowerA1;
    public static final int idLowerA2;
    public static final int idLowerA3;
    public static final int idLowerA4;
    public static final int idLowerA5;
    public static final int idLowerB0;
    /**
     * idLowerA4 through idLowerF4 take 5 through 10. The run then jumps to idLowerG4 = 12 and
     * idLowerH4 = 14.
     */
    public static final int idLowerB4;
    public static final int idLowerB5;
    public static final int idLowerC0;
    public static final int idLowerC2;
    public static final int idLowerC4;
    public static final int idLowerC5;
    public static final int idLowerD0;
    public static final int idLowerD1;
    public static final int idLowerD2;
    public static final int idLowerD4;
    public static final int idLowerD5;
    public static final int idLowerE0;
    public static final int idLowerE2;
    public static final int idLowerE4;
    public static final int idLowerE5;
    public static final int idLowerF0;
    public static final int idLowerF1;
    public static final int idLowerF2;
    public static final int idLowerF3;
    public static final int idLowerF4;
    public static final int idLowerF5;
    public static final int idLowerG0;
    public static final int idLowerG1;
    public static final int idLowerG2;
    public static final int idLowerG3;
    public static final int idLowerG4;
    public static final int idLowerG5;
    public static final int idLowerH0;
    public static final int idLowerH2;
    public static final int idLowerH3;
    public static final int idLowerH4;
    public static final int idLowerH5;
    public static final int idLowerI0;
    public static final int idLowerI2;
    public static final int idLowerI3;
    public static final int idLowerI5;
    public static final int idLowerJ0;
    public static final int idLowerJ2;
    public static final int idLowerJ3;
    public static final int idLowerJ4;
    public static final int idLowerJ5;
    public static final int idLowerK0;
    public static final int idLowerK1;
    public static final int idLowerK2;
    public static final int idLowerK3;
    public static final int idLowerK5;
    public static final int idLowerL0;
    public static final int idLowerL1;
    public static final int idLowerL2;
    public static final int idLowerL3;
    public static final int idLowerL4;
    /**
     * idLowerA5 through idLowerK5 take 41 through 51, one more than idZ4's 40 at the start.
     * idLowerL5 resumes at 54 and the run climbs to idLowerS5.
     */
    public static final int idLowerL5;
    public static final int idLowerM0;
    public static final int idLowerM1;
    public static final int idLowerM3;
    public static final int idLowerM4;
    public static final int idLowerM5;
    /**
     * Declared among the lower-case fields and assigned at the matching spot below. Where a field
     * is declared has no effect on its value, which comes only from the static block.
     */
    public static final int idN2;
    public static final int idLowerN0;
    public static final int idLowerN4;
    public static final int idLowerN5;
    public static final int idO5;
    public static final int idLowerO0;
    public static final int idLowerO2;
    public static final int idLowerO4;
    public static final int idLowerO5;
    public static final int idLowerP0;
    public static final int idLowerP2;
    public static final int idLowerP4;
    public static final int idLowerP5;
    public static final int idLowerQ0;
    public static final int idLowerQ4;
    public static final int idLowerQ5;
    public static final int idLowerR0;
    public static final int idLowerR2;
    public static final int idLowerR4;
    public static final int idLowerR5;
    public static final int idLowerS0;
    public static final int idLowerS2;
    public static final int idLowerS3;
    public static final int idLowerS4;
    public static final int idLowerS5;
    public static final int idLowerT0;
    public static final int idLowerT4;
    public static final int idLowerU0;
    public static final int idLowerU2;
    public static final int idLowerU4;
    /**
     * Gets 0, ending the climb of the lower-case 5 fields. From here the 5 suffix starts again at
     * 0 and pairs fields by value: idV5 and idLowerU5 share 0, and idW5 and idLowerV5 share 1.
     */
    public static final int idLowerU5;
    public static final int idV5;
    public static final int idLowerV0;
    public static final int idLowerV2;
    public static final int idLowerV3;
    public static final int idLowerV4;
    public static final int idLowerV5;
    public static final int idW5;
    public static final int idLowerW0;
    public static final int idLowerW1;
    public static final int idLowerW3;
    public static final int idLowerW4;
    public static final int idLowerW5;
    public static final int idX5;
    public static final int idLowerX0;
    public static final int idLowerX2;
    public static final int idLowerX3;
    public static final int idLowerX4;
    public static final int idY5;
    public static final int idLowerY0;
    public static final int idLowerY1;
    public static final int idLowerY2;
    public static final int idLowerY3;
    public static final int idLowerY4;
    public static final int idZ5;
    public static final int idLowerZ0;
    public static final int idLowerZ1;
    public static final int idLowerZ3;
    public static final int idLowerZ4;

    static {
        // Runs once, when the class is first initialized, and fixes every field for as long as the
        // class stays loaded. The assignments follow declaration order, though the language does
        // not require it. What it does require is that each blank final be assigned here exactly
        // once; a second assignment is a compile error.
        idA = 5;
        // idA0 through idH0 continue the 0-suffix run from idLowerZ0 = 31: 32 through 36, then 38
        // for idF0, skipping 37, and on to 40 at idH0.
        idA0 = 32;
        // idA1 through idO1 step from 2 to 16. idP1 then jumps to 19 and idQ1 follows at 20. A
        // separate run starts at idT1 = 1 and ends at idZ1 = 7.
        idA1 = 2;
        idA2 = 0;
        // idA3 through idT3 climb from 5 to 24, directly after idV3 through idZ3, which take 0 to
        // 4. Read from idV3 and wrapping back to idA3, the 3 suffix is one unbroken run from 0 to
        // 24.
        idA3 = 5;
        // idA4 through idZ4 rise from 15 to 40, continuing from idLowerZ4 = 14. Read from
        // idLowerL4 = 0 onward, the 4 suffix runs unbroken up to 40.
        idA4 = 15;
        idB = 6;
        idB0 = 33;
        idB1 = 3;
        idB2 = 1;
        idB3 = 6;
        idB4 = 16;
        idC0 = 34;
        idC1 = 4;
        idC2 = 2;
        idC3 = 7;
        idC4 = 17;
        idD0 = 35;
        idD1 = 5;
        idD3 = 8;
        idD4 = 18;
        idE0 = 36;
        idE1 = 6;
        idE3 = 9;
        idE4 = 19;
        idF = 0;
        idF0 = 38;
        idF1 = 7;
        idF3 = 10;
        idF4 = 20;
        idG = 1;
        idG0 = 39;
        idG1 = 8;
        idG3 = 11;
        idG4 = 21;
        idH = 2;
        idH0 = 40;
        idH1 = 9;
        idH3 = 12;
        idH4 = 22;
        idI = 3;
        idI1 = 10;
        idI3 = 13;
        idI4 = 23;
        idJ = 4;
        // A second 0-suffix run starts here: idJ0 through idP0 take 0 to 6. The lower-case run
        // later starts at idLowerA0 = 6, so idP0 and idLowerA0 both hold 6.
        idJ0 = 0;
        idJ1 = 11;
        idJ3 = 14;
        idJ4 = 24;
        idK = 5;
        idK0 = 1;
        idK1 = 12;
        idK3 = 15;
        idK4 = 25;
        idL = 6;
        idL0 = 2;
        idL1 = 13;
        idL3 = 16;
        idL4 = 26;
        idM = 7;
        idM0 = 3;
        idM1 = 14;
        idM3 = 17;
        idM4 = 27;
        idN = 8;
        idN0 = 4;
        idN1 = 15;
        idN3 = 18;
        idN4 = 28;
        idO = 9;
        idO0 = 5;
        idO1 = 16;
        idO2 = 0;
        idO3 = 19;
        idO4 = 29;
        idP = 10;
        idP0 = 6;
        idP1 = 19;
        idP3 = 20;
        idP4 = 30;
        idQ = 11;
        idQ1 = 20;
        idQ3 = 21;
        idQ4 = 31;
        idR2 = 0;
        idR3 = 22;
        idR4 = 32;
        idS2 = 1;
        idS3 = 23;
        idS4 = 33;
        idT1 = 1;
        idT2 = 2;
        idT3 = 24;
        idT4 = 34;
        idU = 0;
        idU1 = 2;
        idU2 = 3;
        idU4 = 35;
        idV = 1;
        idV1 = 3;
        idV2 = 4;
        idV3 = 0;
        idV4 = 36;
        idW = 2;
        idW1 = 4;
        idW2 = 5;
        idW3 = 1;
        idW4 = 37;
        idX = 3;
        idX1 = 5;
        idX2 = 6;
        idX3 = 2;
        idX4 = 38;
        idY = 4;
        idY1 = 6;
        idY2 = 7;
        idY3 = 3;
        idY4 = 39;
        idZ = 5;
        idZ0 = 0;
        idZ1 = 7;
        idZ2 = 8;
        idZ3 = 4;
        idZ4 = 40;
        idLowerA0 = 6;
        idLowerA1 = 1;
        idLowerA2 = 8;
        idLowerA3 = 9;
        idLowerA4 = 5;
        idLowerA5 = 41;
        idLowerB0 = 7;
        idLowerB4 = 6;
        idLowerB5 = 42;
        idLowerC0 = 8;
        idLowerC2 = 0;
        idLowerC4 = 7;
        idLowerC5 = 43;
        idLowerD0 = 9;
        idLowerD1 = 0;
        idLowerD2 = 1;
        idLowerD4 = 8;
        idLowerD5 = 44;
        idLowerE0 = 10;
        idLowerE2 = 2;
        idLowerE4 = 9;
        idLowerE5 = 45;
        idLowerF0 = 11;
        // idLowerF1 and idLowerF3 both get 0, and idLowerG1 and idLowerG3 both get 1 just below.
        // With equal values side by side, using the wrong field of such a pair raises no error at
        // compile time or run time.
        idLowerF1 = 0;
        idLowerF2 = 3;
        idLowerF3 = 0;
        idLowerF4 = 10;
        idLowerF5 = 46;
        idLowerG0 = 12;
        idLowerG1 = 1;
        idLowerG2 = 4;
        idLowerG3 = 1;
        idLowerG4 = 12;
        idLowerG5 = 47;
        idLowerH0 = 13;
        idLowerH2 = 5;
        idLowerH3 = 2;
        idLowerH4 = 14;
        idLowerH5 = 48;
        idLowerI0 = 14;
        idLowerI2 = 6;
        idLowerI3 = 3;
        idLowerI5 = 49;
        idLowerJ0 = 15;
        idLowerJ2 = 7;
        idLowerJ3 = 4;
        idLowerJ4 = 0;
        idLowerJ5 = 50;
        idLowerK0 = 16;
        idLowerK1 = 0;
        idLowerK2 = 8;
        idLowerK3 = 5;
        idLowerK5 = 51;
        idLowerL0 = 17;
        idLowerL1 = 1;
        idLowerL2 = 9;
        idLowerL3 = 6;
        idLowerL4 = 0;
        idLowerL5 = 54;
        idLowerM0 = 18;
        idLowerM1 = 2;
        idLowerM3 = 7;
        idLowerM4 = 1;
        idLowerM5 = 55;
        idN2 = 0;
        idLowerN0 = 19;
        idLowerN4 = 2;
        idLowerN5 = 56;
        idO5 = 1;
        idLowerO0 = 20;
        idLowerO2 = 0;
        idLowerO4 = 3;
        idLowerO5 = 57;
        idLowerP0 = 21;
        idLowerP2 = 1;
        idLowerP4 = 4;
        idLowerP5 = 58;
        idLowerQ0 = 22;
        idLowerQ4 = 5;
        idLowerQ5 = 59;
        idLowerR0 = 23;
        idLowerR2 = 0;
        idLowerR4 = 6;
        idLowerR5 = 60;
        idLowerS0 = 24;
        idLowerS2 = 1;
        idLowerS3 = 0;
        idLowerS4 = 7;
        // idLowerS5 = 61 is the largest value assigned in this block. Every field ends up between
        // 0 and 61.
        idLowerS5 = 61;
        idLowerT0 = 25;
        idLowerT4 = 8;
        idLowerU0 = 26;
        idLowerU2 = 0;
        idLowerU4 = 9;
        idLowerU5 = 0;
        idV5 = 0;
        idLowerV0 = 27;
        idLowerV2 = 1;
        idLowerV3 = 0;
        idLowerV4 = 10;
        idLowerV5 = 1;
        idW5 = 1;
        idLowerW0 = 28;
        idLowerW1 = 0;
        idLowerW3 = 1;
        idLowerW4 = 11;
        idLowerW5 = 2;
        idX5 = 2;
        idLowerX0 = 29;
        idLowerX2 = 0;
        idLowerX3 = 2;
        idLowerX4 = 12;
        idY5 = 3;
        idLowerY0 = 30;
        idLowerY1 = 0;
        idLowerY2 = 1;
        idLowerY3 = 3;
        idLowerY4 = 13;
        idZ5 = 4;
        idLowerZ0 = 31;
        idLowerZ1 = 1;
        idLowerZ3 = 4;
        idLowerZ4 = 14;
    }

    /**
     * final fixes only the array reference. Element values can still be written, and because every
     * reader shares this one array object, a write is seen by all of them. Entries across these
     * arrays fall in two bands, 16842752 to 16844165 and 2130968576 to 2130969605. Each array is
     * in ascending order, so where both bands appear, the lower one comes first. This array holds
     * 29 high-band values at indexes 0 to 28.
     */
    public static final int[] styleableLowerA = {
            2130968638,
            2130968645,
            2130968646,
            2130968800,
            2130968801,
            2130968802,
            2130968803,
            2130968804,
            2130968805,
            2130968841,
            2130968869,
            2130968870,
            2130968897,
            2130969039,
            2130969045,
            2130969052,
            2130969053,
            2130969057,
            2130969075,
            2130969091,
            2130969203,
            2130969258,
            2130969339,
            2130969346,
            2130969347,
            2130969448,
            2130969451,
            2130969541,
            2130969551
    };
    /**
     * A single entry, so 0 is the only usable index. The same value opens styleableV0 and
     * styleableLowerR1, but each of those is a separately allocated array.
     */
    public static final int[] styleableLowerB = {
            16842931
    };
    /**
     * A single entry that is also the first entry of styleableS and the fourth of
     * styleableLowerY5. Sharing a value links nothing at run time.
     */
    public static final int[] styleableLowerC = {
            16843071
    };
    /**
     * Empty: its length is 0, a loop over it does nothing, and any index, 0 included, throws
     * ArrayIndexOutOfBoundsException. new int[0] behaves the same as an empty {} initializer.
     */
    public static final int[] styleableLowerD = new int[0];
    /**
     * Five of its six entries also appear in styleableLowerA; only 2130968761 does not. Their
     * positions differ, though: 2130969039 sits at index 3 here and at index 13 there, so an index
     * that is right for one array is wrong for the other.
     */
    public static final int[] styleableLowerE = {
            2130968638,
            2130968645,
            2130968761,
            2130969039,
            2130969451,
            2130969551
    };
    /**
     * Two high-band entries, at indexes 0 and 1.
     */
    public static final int[] styleableLowerF = {
            2130968917,
            2130969078
    };
    /**
     * One low-band value at index 0, followed by seven high-band values at indexes 1 to 7.
     */
    public static final int[] styleableLowerG = {
            16842994,
            2130968704,
            2130968705,
            2130969192,
            2130969193,
            2130969255,
            2130969409,
            2130969412
    };
    /**
     * Its six low-band values match styleableO3 entry for entry, but the two are separate arrays.
     * == between them is false, java.util.Arrays.equals is true, and a write to one leaves the
     * other unchanged.
     */
    public static final int[] styleableLowerH = {
            16843036,
            16843156,
            16843157,
            16843158,
            16843532,
            16843533
    };
    /**
     * Two low-band entries. 16843161 at index 1 here is at index 0 in styleableLowerJ and is the
     * only entry of styleableP3.
     */
    public static final int[] styleableLowerI = {
            16842960,
            16843161
    };
    public static final int[] styleableLowerJ = {
            16843161,
            16843849,
            16843850,
            16843851
    };
    /**
     * Three low-band entries, then five high-band ones. 2130968897 at index 3 appears in nine
     * arrays in all, including styleableLowerA, styleableC, styleableD, styleableG2 and
     * styleableE3.
     */
    public static final int[] styleableLowerK = {
            16842964,
            16843919,
            16844096,
            2130968897,
            2130968918,
            2130969183,
            2130969184,
            2130969442
    };
    /**
     * Four high-band entries. They skip 2130969438 between 2130969437 and 2130969439, and that
     * value sits in styleableM2 instead.
     */
    public static final int[] styleableLowerL = {
            2130969436,
            2130969437,
            2130969439,
            2130969440
    };
    /**
     * Two consecutive high-band values.
     */
    public static final int[] styleableLowerM = {
            2130969177,
            2130969178
    };
    /**
     * One low-band value, then 2130969427, 2130969539 and 2130969540.
     */
    public static final int[] styleableLowerP = {
            16843033,
            2130969427,
            2130969539,
            2130969540
    };
    /**
     * Its three high-band entries, 2130969536 to 2130969538, are consecutive and end just below
     * styleableLowerP's 2130969539.
     */
    public static final int[] styleableLowerQ = {
            16843074,
            2130969536,
            2130969537,
            2130969538
    };
    /**
     * All seven entries are low-band. 16842804 at index 0 also opens styleableLowerS, styleableT,
     * styleableZ2, styleableLowerT5 and styleableLowerY5.
     */
    public static final int[] styleableLowerR = {
            16842804,
            16843117,
            16843118,
            16843119,
            16843120,
            16843666,
            16843667
    };
    /**
     * Twenty-one entries: one low-band, then twenty high-band. 2130968968, 2130968976, 2130969490
     * and 2130969518 sit at indexes 15, 16, 19 and 20 here, and at indexes 12 to 15, the last
     * four, in styleableU3b.
     */
    public static final int[] styleableLowerS = {
            16842804,
            2130968632,
            2130968633,
            2130968634,
            2130968635,
            2130968636,
            2130968881,
            2130968882,
            2130968883,
            2130968884,
            2130968886,
            2130968887,
            2130968888,
            2130968889,
            2130968942,
            2130968968,
            2130968976,
            2130969113,
            2130969186,
            2130969490,
            2130969518
    };
    /**
     * The longest array: 125 entries at indexes 0 to 124, two low-band and then 123 high-band. Its
     * index 2 holds 2130968576, the smallest high-band value in any of these arrays. Most entries
     * come in runs of consecutive numbers, ending with 2130969593 through 2130969602.
     */
    public static final int[] styleableLowerT = {
            16842839,
            16842926,
            2130968576,
            2130968577,
            2130968578,
            2130968579,
            2130968580,
            2130968581,
            2130968582,
            2130968583,
            2130968584,
            2130968585,
            2130968586,
            2130968587,
            2130968588,
            2130968590,
            2130968591,
            2130968592,
            2130968593,
            2130968594,
            2130968595,
            2130968596,
            2130968597,
            2130968598,
            2130968599,
            2130968600,
            2130968601,
            2130968602,
            2130968603,
            2130968604,
            2130968605,
            2130968606,
            2130968611,
            2130968612,
            2130968613,
            2130968614,
            2130968615,
            2130968631,
            2130968669,
            2130968697,
            2130968698,
            2130968699,
            2130968700,
            2130968701,
            2130968707,
            2130968708,
            2130968723,
            2130968730,
            2130968768,
            2130968769,
            2130968770,
            2130968771,
            2130968772,
            2130968773,
            2130968774,
            2130968781,
            2130968782,
            2130968789,
            2130968813,
            2130968866,
            2130968867,
            2130968868,
            2130968871,
            2130968873,
            2130968891,
            2130968892,
            2130968894,
            2130968895,
            2130968896,
            2130969052,
            2130969068,
            2130969188,
            2130969189,
            2130969190,
            2130969191,
            2130969194,
            2130969195,
            2130969196,
            2130969197,
            2130969198,
            2130969199,
            2130969200,
            2130969201,
            2130969202,
            2130969292,
            2130969293,
            2130969294,
            2130969338,
            2130969340,
            2130969350,
            2130969352,
            2130969353,
            2130969354,
            2130969391,
            2130969393,
            2130969394,
            2130969395,
            2130969424,
            2130969425,
            2130969458,
            2130969501,
            2130969503,
            2130969504,
            2130969505,
            2130969507,
            2130969508,
            2130969509,
            2130969510,
            2130969513,
            2130969514,
            2130969553,
            2130969554,
            2130969555,
            2130969556,
            2130969584,
            2130969593,
            2130969594,
            2130969595,
            2130969596,
            2130969597,
            2130969598,
            2130969599,
            2130969600,
            2130969601,
            2130969602
    };
    /**
     * Seven high-band entries at indexes 0 to 6.
     */
    public static final int[] styleableLowerU = {
            2130968639,
            2130968649,
            2130968651,
            2130969055,
            2130969229,
            2130969261,
            2130969583
    };
    /**
     * Eleven high-band entries. The last three, 2130969286, 2130969288 and 2130969289, make up all
     * of styleableLowerP1, so index 8 here holds what index 0 holds there.
     */
    public static final int[] styleableC = {
            2130968647,
            2130968897,
            2130968929,
            2130968930,
            2130968931,
            2130968932,
            2130968933,
            2130969046,
            2130969286,
            2130969288,
            2130969289
    };
    /**
     * Twelve high-band entries. The first two, 2130968647 and 2130968897, are also styleableC's
     * first two. 2130969083, 2130969088, 2130969089, 2130969106 and 2130969236 also appear in
     * styleableG2.
     */
    public static final int[] styleableD = {
            2130968647,
            2130968897,
            2130969083,
            2130969086,
            2130969088,
            2130969089,
            2130969092,
            2130969104,
            2130969105,
            2130969106,
            2130969112,
            2130969236
    };
    /**
     * One low-band entry, then twelve high-band ones. The runs 2130968659 to 2130968663 and
     * 2130968665 to 2130968667 skip 2130968664, which is the only entry of styleableN2b.
     */
    public static final int[] styleableE = {
            16843840,
            2130968647,
            2130968659,
            2130968660,
            2130968661,
            2130968662,
            2130968663,
            2130968665,
            2130968666,
            2130968667,
            2130968981,
            2130969399,
            2130969402
    };
    /**
     * A single entry, so 0 is the only usable index.
     */
    public static final int[] styleableR = {
            2130968616
    };
    /**
     * Two adjacent low-band values, 16843071 and 16843072, then eleven high-band ones. It ends
     * with the run 2130968806 to 2130968810, which carries on from where styleableLowerA's run
     * 2130968800 to 2130968805 stops.
     */
    public static final int[] styleableS = {
            16843071,
            16843072,
            2130968712,
            2130968713,
            2130968714,
            2130968717,
            2130968718,
            2130968720,
            2130968806,
            2130968807,
            2130968808,
            2130968809,
            2130968810
    };
    /**
     * Forty-one entries at indexes 0 to 40: six low-band, then thirty-five high-band. It is one of
     * eight arrays that hold the pair 2130969399 and 2130969402, which styleableT2 holds alone.
     */
    public static final int[] styleableT = {
            16842804,
            16842904,
            16842923,
            16843039,
            16843087,
            16843237,
            2130968726,
            2130968727,
            2130968728,
            2130968729,
            2130968731,
            2130968732,
            2130968733,
            2130968735,
            2130968736,
            2130968737,
            2130968738,
            2130968739,
            2130968740,
            2130968741,
            2130968746,
            2130968747,
            2130968748,
            2130968750,
            2130968754,
            2130968755,
            2130968756,
            2130968757,
            2130968758,
            2130968759,
            2130968760,
            2130968908,
            2130969044,
            2130969058,
            2130969062,
            2130969368,
            2130969399,
            2130969402,
            2130969406,
            2130969515,
            2130969519
    };
    /**
     * Seven high-band entries. 2130969398 and 2130969414 also appear in styleableR1; 2130969413
     * does not.
     */
    public static final int[] styleableI0 = {
            2130968725,
            2130968742,
            2130968743,
            2130968744,
            2130969398,
            2130969413,
            2130969414
    };
    /**
     * Seventeen high-band entries, with the run 2130968919 to 2130968925 at indexes 3 to 9.
     * 2130969541 at index 14 also appears in styleableLowerA and styleableLowerX5.
     */
    public static final int[] styleableQ0 = {
            2130968765,
            2130968766,
            2130968811,
            2130968919,
            2130968920,
            2130968921,
            2130968922,
            2130968923,
            2130968924,
            2130968925,
            2130969232,
            2130969381,
            2130969383,
            2130969443,
            2130969541,
            2130969542,
            2130969552
    };
    /**
     * Two consecutive entries, 2130969121 and 2130969122, that follow straight on from
     * styleableV0's run 2130969118 to 2130969120.
     */
    public static final int[] styleableR0 = {
            2130969121,
            2130969122
    };
    /**
     * Its first entry, 16843173, also opens styleableLowerO1.
     */
    public static final int[] styleableS0 = {
            16843173,
            16843551,
            2130968617
    };
    /**
     * 2130968709 at index 1 is also index 0 of styleableN2 and styleableQ2.
     */
    public static final int[] styleableT0 = {
            16843015,
            2130968702,
            2130968709,
            2130968710
    };
    public static final int[] styleableU0 = {
            2130969109,
            2130969441
    };
    /**
     * Seven entries. Index 0 holds the single value of styleableLowerB.
     */
    public static final int[] styleableV0 = {
            16842931,
            2130969118,
            2130969119,
            2130969120,
            2130969165,
            2130969174,
            2130969175
    };
    /**
     * Eight high-band entries at indexes 0 to 7.
     */
    public static final int[] styleableW0 = {
            2130968627,
            2130968629,
            2130968652,
            2130968767,
            2130968885,
            2130968980,
            2130969423,
            2130969522
    };
    public static final int[] styleableX0 = {
            2130968897,
            2130968926,
            2130969044,
            2130969406,
            2130969410
    };
    /**
     * Index 0 holds the same value as the only entry of styleableLowerC1.
     */
    public static final int[] styleableY0 = {
            2130968657,
            2130968658
    };
    /**
     * Seventeen entries: one low-band, then sixteen high-band. Besides the pair 2130969399 and
     * 2130969402, it holds 2130969368 and 2130969406, which also appear in styleableT.
     */
    public static final int[] styleableLowerB1 = {
            16842766,
            2130968647,
            2130968648,
            2130968668,
            2130968897,
            2130968908,
            2130968934,
            2130968935,
            2130969044,
            2130969056,
            2130969231,
            2130969345,
            2130969368,
            2130969399,
            2130969402,
            2130969406,
            2130969578
    };
    public static final int[] styleableLowerC1 = {
            2130968657
    };
    public static final int[] styleableLowerE1 = {
            2130969100,
            2130969187
    };
    /**
     * Six consecutive values, 2130968969 through 2130968974. styleableLowerI1 holds the neighbours
     * on either side: 2130968967 and 2130968975 to 2130968977.
     */
    public static final int[] styleableLowerH1 = {
            2130968969,
            2130968970,
            2130968971,
            2130968972,
            2130968973,
            2130968974
    };
    /**
     * Five low-band entries at indexes 0 to 4, then five high-band ones at 5 to 9.
     */
    public static final int[] styleableLowerI1 = {
            16844082,
            16844083,
            16844095,
            16844143,
            16844144,
            2130968967,
            2130968975,
            2130968976,
            2130968977,
            2130969577
    };
    public static final int[] styleableLowerJ1 = {
            16843017,
            16843264,
            2130968978
    };
    /**
     * Twelve entries, all low-band. Ascending order puts 16844048 to 16844051 last, and 16844052
     * carries that run on as the second entry of styleableLowerO1.
     */
    public static final int[] styleableLowerN1 = {
            16843165,
            16843166,
            16843169,
            16843170,
            16843171,
            16843172,
            16843265,
            16843275,
            16844048,
            16844049,
            16844050,
            16844051
    };
    public static final int[] styleableLowerO1 = {
            16843173,
            16844052
    };
    /**
     * Same values as the last three entries of styleableC, but a separate array with its own
     * indexes 0 to 2.
     */
    public static final int[] styleableLowerP1 = {
            2130969286,
            2130969288,
            2130969289
    };
    public static final int[] styleableLowerQ1 = {
            16842927,
            16842948,
            16843046,
            16843047,
            16843048,
            2130968870,
            2130968872,
            2130969235,
            2130969405
    };
    public static final int[] styleableLowerR1 = {
            16842931,
            16842996,
            16842997,
            16843137
    };
    public static final int[] styleableLowerS1 = {
            16843436,
            16843437
    };
    /**
     * Four consecutive values, 2130968640 to 2130968643, that fall between styleableLowerA's
     * 2130968638 and 2130968645.
     */
    public static final int[] styleableLowerT1 = {
            2130968640,
            2130968641,
            2130968642,
            2130968643
    };
    /**
     * Five consecutive values, 2130969206 to 2130969210.
     */
    public static final int[] styleableLowerU1 = {
            2130969206,
            2130969207,
            2130969208,
            2130969209,
            2130969210
    };
    /**
     * A single entry, 16843296, which also appears in styleableP2.
     */
    public static final int[] styleableLowerV1 = {
            16843296
    };
    /**
     * Twenty-one entries: six low-band, then fifteen high-band. 16843191 to 16843194 at indexes 1
     * to 4 are also styleableB2's indexes 0 to 3. 2130968820 here is the value that styleableQ2b's
     * run skips.
     */
    public static final int[] styleableLowerX1 = {
            16842964,
            16843191,
            16843192,
            16843193,
            16843194,
            16843237,
            2130968647,
            2130968648,
            2130968820,
            2130968897,
            2130969057,
            2130969059,
            2130969060,
            2130969061,
            2130969063,
            2130969064,
            2130969368,
            2130969399,
            2130969402,
            2130969444,
            2130969445
    };
    public static final int[] styleableR1 = {
            2130968724,
            2130969398,
            2130969414
    };
    /**
     * Nine entries ending in 2130969605, the largest value in any of these arrays. 2130969603 to
     * 2130969605 follow straight on from styleableLowerT's last entry, 2130969602.
     */
    public static final int[] styleableS1 = {
            16843277,
            2130968845,
            2130968846,
            2130968847,
            2130968848,
            2130969351,
            2130969603,
            2130969604,
            2130969605
    };
    /**
     * Four low-band values, then six high-band ones at indexes 4 to 9.
     */
    public static final int[] styleableB2 = {
            16843191,
            16843192,
            16843193,
            16843194,
            2130969084,
            2130969093,
            2130969094,
            2130969101,
            2130969102,
            2130969106
    };
    /**
     * 2130969438 at index 7 is the value that styleableLowerL skips. The pair 2130969399 and
     * 2130969402 sits at indexes 5 and 6.
     */
    public static final int[] styleableM2 = {
            16843237,
            2130968716,
            2130968726,
            2130968728,
            2130969368,
            2130969399,
            2130969402,
            2130969438,
            2130969444,
            2130969445
    };
    /**
     * Its two entries equal styleableQ2's exactly, but the two are distinct objects. Comparing
     * them needs java.util.Arrays.equals rather than ==, and a write to one is not seen through
     * the other.
     */
    public static final int[] styleableN2 = {
            2130968709,
            2130969580
    };
    public static final int[] styleableQ2 = {
            2130968709,
            2130969580
    };
    /**
     * Just the pair 2130969399 and 2130969402. The same pair appears in seven other arrays, for
     * example at indexes 52 and 53 of styleableK4.
     */
    public static final int[] styleableT2 = {
            2130969399,
            2130969402
    };
    /**
     * styleableZ2 holds these same two values at indexes 1 and 2, behind 16842804.
     */
    public static final int[] styleableW2 = {
            16844159,
            2130969186
    };
    public static final int[] styleableZ2 = {
            16842804,
            16844159,
            2130969186
    };
    /**
     * All six entries are low-band. Five of them also appear in styleableE2; 16843232 does not.
     */
    public static final int[] styleableD2 = {
            16842766,
            16842960,
            16843156,
            16843230,
            16843231,
            16843232
    };
    /**
     * Twenty-three entries: thirteen low-band at indexes 0 to 12, then ten high-band at 13 to 22.
     */
    public static final int[] styleableE2 = {
            16842754,
            16842766,
            16842960,
            16843014,
            16843156,
            16843230,
            16843231,
            16843233,
            16843234,
            16843235,
            16843236,
            16843237,
            16843375,
            2130968589,
            2130968607,
            2130968609,
            2130968618,
            2130968799,
            2130969063,
            2130969064,
            2130969264,
            2130969404,
            2130969558
    };
    /**
     * Seven low-band entries, six of them consecutive (16843052 to 16843057), then two high-band
     * ones at indexes 7 and 8.
     */
    public static final int[] styleableF2 = {
            16842926,
            16843052,
            16843053,
            16843054,
            16843055,
            16843056,
            16843057,
            2130969344,
            2130969446
    };
    /**
     * Twenty-one entries: three low-band, then eighteen high-band. Its index 0 matches index 0 of
     * styleableLowerK.
     */
    public static final int[] styleableG2 = {
            16842964,
            16842973,
            16843039,
            2130968897,
            2130969036,
            2130969083,
            2130969085,
            2130969087,
            2130969088,
            2130969089,
            2130969090,
            2130969093,
            2130969094,
            2130969095,
            2130969096,
            2130969097,
            2130969098,
            2130969099,
            2130969103,
            2130969106,
            2130969236
    };
    public static final int[] styleableH2 = {
            16843126,
            16843465,
            2130969280
    };
    public static final int[] styleableI2 = {
            2130969435
    };
    /**
     * A single entry, 2130969581, one above the value held by styleableR3.
     */
    public static final int[] styleableJ2 = {
            2130969581
    };
    public static final int[] styleableK2 = {
            2130969285,
            2130969291
    };
    /**
     * Three low-band entries, then nine high-band ones. 16842948 at index 0 is also the only entry
     * of styleableB5.
     */
    public static final int[] styleableL2 = {
            16842948,
            16842987,
            16842993,
            2130968936,
            2130968937,
            2130968938,
            2130968939,
            2130968940,
            2130969117,
            2130969366,
            2130969422,
            2130969428
    };
    public static final int[] styleableM2b = {
            2130969079
    };
    public static final int[] styleableN2b = {
            2130968664
    };
    /**
     * Four low-band entries, then thirteen high-band ones at indexes 4 to 16.
     */
    public static final int[] styleableP2 = {
            16842970,
            16843039,
            16843296,
            16843364,
            2130968754,
            2130968791,
            2130968852,
            2130968982,
            2130969065,
            2130969114,
            2130969348,
            2130969349,
            2130969384,
            2130969385,
            2130969447,
            2130969455,
            2130969586
    };
    /**
     * Ten values from 2130968815 to 2130968825, skipping 2130968820. Indexes 0 to 4 hold
     * 2130968815 plus the index; from index 5 on, each entry is one higher than that, so index 5
     * holds 2130968821.
     */
    public static final int[] styleableQ2b = {
            2130968815,
            2130968816,
            2130968817,
            2130968818,
            2130968819,
            2130968821,
            2130968822,
            2130968823,
            2130968824,
            2130968825
    };
    /**
     * The styleableT2 pair followed by 2130969444 and 2130969445. styleableLowerX1 ends with the
     * same four values in the same order.
     */
    public static final int[] styleableB3 = {
            2130969399,
            2130969402,
            2130969444,
            2130969445
    };
    /**
     * Five low-band entries, then fourteen high-band ones grouped in short consecutive runs.
     */
    public static final int[] styleableC3 = {
            16842766,
            16842788,
            16843078,
            16843486,
            16843487,
            2130969034,
            2130969035,
            2130969110,
            2130969111,
            2130969523,
            2130969524,
            2130969525,
            2130969533,
            2130969534,
            2130969535,
            2130969563,
            2130969564,
            2130969565,
            2130969566
    };
    /**
     * Three consecutive values, 2130969419 to 2130969421.
     */
    public static final int[] styleableD3 = {
            2130969419,
            2130969420,
            2130969421
    };
    /**
     * One low-band value, then seven high-band ones. 2130968647 and 2130968648 at indexes 4 and 5
     * also appear together in styleableA5 and styleableLowerB1.
     */
    public static final int[] styleableE3 = {
            16843039,
            2130968608,
            2130968621,
            2130968644,
            2130968647,
            2130968648,
            2130968897,
            2130969227
    };
    /**
     * Four low-band values, then 2130969339, which also appears in styleableLowerA and
     * styleableLowerX5.
     */
    public static final int[] styleableN3 = {
            16842930,
            16843126,
            16843131,
            16843362,
            2130969339
    };
    /**
     * The same six values as styleableLowerH, held in its own array.
     */
    public static final int[] styleableO3 = {
            16843036,
            16843156,
            16843157,
            16843158,
            16843532,
            16843533
    };
    public static final int[] styleableP3 = {
            16843161
    };
    /**
     * Three low-band entries, then eleven high-band ones. 16843074 at index 2 is also index 0 of
     * styleableLowerQ.
     */
    public static final int[] styleableQ3 = {
            16843044,
            16843045,
            16843074,
            2130969408,
            2130969426,
            2130969456,
            2130969457,
            2130969459,
            2130969526,
            2130969527,
            2130969528,
            2130969562,
            2130969567,
            2130969568
    };
    /**
     * A single entry, equal to the second entry of both styleableN2 and styleableQ2.
     */
    public static final int[] styleableR3 = {
            2130969580
    };
    public static final int[] styleableT3 = {
            16842754,
            16842994,
            16843087
    };
    /**
     * Twenty-five values from 2130969460 to 2130969485, skipping 2130969482. Up to index 21 each
     * entry equals 2130969460 plus its index; from index 22 on it is one more, so index 22 holds
     * 2130969483.
     */
    public static final int[] styleableU3 = {
            2130969460,
            2130969461,
            2130969462,
            2130969463,
            2130969464,
            2130969465,
            2130969466,
            2130969467,
            2130969468,
            2130969469,
            2130969470,
            2130969471,
            2130969472,
            2130969473,
            2130969474,
            2130969475,
            2130969476,
            2130969477,
            2130969478,
            2130969479,
            2130969480,
            2130969481,
            2130969483,
            2130969484,
            2130969485
    };
    /**
     * Twelve low-band entries, then four high-band ones. The high-band four also sit, spread out,
     * in styleableLowerS.
     */
    public static final int[] styleableU3b = {
            16842901,
            16842902,
            16842903,
            16842904,
            16842906,
            16842907,
            16843105,
            16843106,
            16843107,
            16843108,
            16843692,
            16844165,
            2130968968,
            2130968976,
            2130969490,
            2130969518
    };
    public static final int[] styleableI4 = {
            2130969516
    };
    /**
     * Sixty-two entries at indexes 0 to 61: three low-band, then fifty-nine high-band. Its length
     * covers every value the static block assigns, 0 through 61, and styleableLowerT is the only
     * other array that long.
     */
    public static final int[] styleableK4 = {
            16842766,
            16842906,
            16843088,
            2130968674,
            2130968675,
            2130968676,
            2130968677,
            2130968678,
            2130968679,
            2130968680,
            2130968681,
            2130968682,
            2130968683,
            2130968684,
            2130968826,
            2130968827,
            2130968828,
            2130968829,
            2130968830,
            2130968831,
            2130968900,
            2130968901,
            2130968902,
            2130968903,
            2130968904,
            2130968905,
            2130968909,
            2130968910,
            2130968911,
            2130968912,
            2130968913,
            2130968915,
            2130968916,
            2130969040,
            2130969041,
            2130969042,
            2130969043,
            2130969048,
            2130969049,
            2130969050,
            2130969051,
            2130969295,
            2130969296,
            2130969297,
            2130969298,
            2130969299,
            2130969310,
            2130969311,
            2130969312,
            2130969341,
            2130969342,
            2130969343,
            2130969399,
            2130969402,
            2130969430,
            2130969431,
            2130969432,
            2130969433,
            2130969434,
            2130969452,
            2130969453,
            2130969454
    };
    public static final int[] styleableLowerT5 = {
            16842804,
            2130968906,
            2130968907
    };
    /**
     * Thirty entries: two low-band, then twenty-eight high-band. The run 2130968800 to 2130968805
     * at indexes 5 to 10 also appears in styleableLowerA.
     */
    public static final int[] styleableLowerX5 = {
            16842927,
            16843072,
            2130968703,
            2130968763,
            2130968764,
            2130968800,
            2130968801,
            2130968802,
            2130968803,
            2130968804,
            2130968805,
            2130969203,
            2130969204,
            2130969228,
            2130969236,
            2130969256,
            2130969257,
            2130969339,
            2130969448,
            2130969449,
            2130969450,
            2130969541,
            2130969543,
            2130969544,
            2130969545,
            2130969546,
            2130969547,
            2130969548,
            2130969549,
            2130969550
    };
    /**
     * Six low-band entries, then 2130968647 as the last entry, at index 6.
     */
    public static final int[] styleableLowerY5 = {
            16842804,
            16842965,
            16842998,
            16843071,
            16843072,
            16843087,
            2130968647
    };
    /**
     * Opens with 16842752, the smallest value in any of these arrays.
     */
    public static final int[] styleableLowerZ5 = {
            16842752,
            16842970,
            2130969287,
            2130969290,
            2130969520
    };
    /**
     * 16842964 at index 0 is also index 0 of styleableLowerK, styleableLowerX1 and styleableG2.
     */
    public static final int[] styleableA5 = {
            16842964,
            2130968647,
            2130968648
    };
    public static final int[] styleableB5 = {
            16842948
    };
    /**
     * Three low-band entries, the last two consecutive. 16842960 also appears in styleableLowerI,
     * styleableD2 and styleableE2.
     */
    public static final int[] styleableC5 = {
            16842960,
            16842994,
            16842995
    };
}
