/*
 * Groups int arrays and int position constants in one final class that has no methods. Each array
 * lists its values in ascending order. The index constants are plain positions, so a constant only
 * works with an array that has more entries than its value. Several runs of index constants
 * restart at 0, such as indexH to indexJ and indexW to indexZ, so a name alone does not say which
 * array a position belongs to.
 */
package app.resids;

public final class StyleableIds {
    /**
     * Three entries at positions 0 to 2; like every array here it is sorted ascending, so an
     * insertion has to keep that order.
     */
    public static final int[] attrSetA = new int[]{16843173, 16843551, 2130968617};
    public static final int[] attrSetB = new int[]{2130969109, 2130969441};
    /**
     * indexA through indexF cover positions 3 to 8 with no gap, so only an array with nine or more
     * entries, such as attrSetE or attrSetH, reaches position 8.
     */
    public static final int indexA = 3;
    public static final int indexB = 4;
    public static final int indexC = 5;
    public static final int indexD = 6;
    public static final int indexE = 7;
    public static final int indexF = 8;
    /**
     * Seven entries, one smaller value followed by six larger ones, so valid positions run 0 to 6.
     */
    public static final int[] attrSetC = new int[]{16842931, 2130969118, 2130969119, 2130969120, 2130969165,
            2130969174, 2130969175};
    public static final int indexH = 0;
    public static final int indexI = 1;
    public static final int indexJ = 2;
    public static final int[] attrSetD = new int[]{2130968969, 2130968970, 2130968971, 2130968972, 2130968973,
            2130968974};
    public static final int[] attrSetE = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130968967,
            2130968975, 2130968976, 2130968977, 2130969577};
    public static final int[] attrSetF = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172,
            16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] attrSetBigG = new int[]{16843583, 16843584, 2130968844};
    public static final int[] attrSetG = new int[]{16843173, 16844052};
    /**
     * Fifty-one consecutive values, so entry i equals the first entry plus i; for example,
     * position 2 holds 2130968985.
     */
    public static final int[] attrSetH = new int[]{2130968983, 2130968984, 2130968985, 2130968986, 2130968987,
            2130968988, 2130968989, 2130968990, 2130968991, 2130968992, 2130968993, 2130968994, 2130968995,
            2130968996, 2130968997, 2130968998, 2130968999, 2130969000, 2130969001, 2130969002, 2130969003,
            2130969004, 2130969005, 2130969006, 2130969007, 2130969008, 2130969009, 2130969010, 2130969011,
            2130969012, 2130969013, 2130969014, 2130969015, 2130969016, 2130969017, 2130969018, 2130969019,
            2130969020, 2130969021, 2130969022, 2130969023, 2130969024, 2130969025, 2130969026, 2130969027,
            2130969028, 2130969029, 2130969030, 2130969031, 2130969032, 2130969033};
    public static final int indexL = 0;
    public static final int indexM = 1;
    public static final int[] attrSetJ = new int[]{2130969271, 2130969272, 2130969273, 2130969274, 2130969275,
            2130969276, 2130969277, 2130969278, 2130969279};
    public static final int indexQ = 0;
    public static final int indexR = 1;
    public static final int indexS = 2;
    public static final int indexT = 3;
    public static final int indexU = 4;
    /**
     * Sixty-seven entries with gaps between runs, so unlike attrSetH a position cannot be worked
     * out from the first value; DimenIds.idA, idB and idC sit at positions 11, 60 and 65.
     */
    public static final int[] attrSetK = new int[]{2130968656, 2130968686, 2130968687, 2130968688, 2130968689,
            2130968690, 2130968691, 2130968692, 2130968693, 2130968694, 2130968695, 2130968696, 2130968849,
            2130968850, 2130968853, 2130968854, 2130968855, 2130968856, 2130968857, 2130968862, 2130968863,
            2130968864, 2130968865, 2130968914, 2130969037, 2130969038, 2130969069, 2130969070, 2130969071,
            2130969072, 2130969073, 2130969074, 2130969107, 2130969282, 2130969283, 2130969284, 2130969315,
            2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323,
            2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331,
            2130969332, 2130969333, 2130969334, 2130969335, 2130969336, 2130969371, 2130969372, 2130969373,
            2130969375, 2130969376, 2130969377, 2130969378, 2130969390, 2130969392};
    public static final int indexW = 0;
    public static final int indexX = 1;
    public static final int indexY = 2;
    public static final int indexZ = 3;
    public static final int[] attrSetL = new int[]{2130968625, 2130968626, 2130968628, 2130968874, 2130968875,
            2130968876, 2130969180};
    /**
     * indexB0 to indexE0 restart at 0 and cover positions 0 to 3.
     */
    public static final int indexB0 = 0;
    public static final int indexC0 = 1;
    public static final int indexD0 = 2;
    public static final int indexE0 = 3;
    public static final int[] attrSetT = new int[]{16842948, 16842987, 16842993, 2130968936, 2130968937,
            2130968938, 2130968939, 2130968940, 2130969117, 2130969366, 2130969422, 2130969428};
    public static final int indexH0 = 0;
    public static final int[] attrSetU = new int[]{2130968610, 2130968711, 2130968715, 2130968719, 2130968928,
            2130969077, 2130969396, 2130969397};
    public static final int indexI0 = 1;
    /**
     * 45 falls inside only attrSetH (51 entries) and attrSetK (67 entries); every other array here
     * has 16 or fewer.
     */
    public static final int indexI2 = 45;
    /**
     * A single entry, so 0 is its only valid position.
     */
    public static final int[] attrSetV = new int[]{2130969179};
    public static final int[] attrSetW = new int[]{16842927, 16843028, 16843029, 2130968963, 2130968964,
            2130968965, 2130968966, 2130969054, 2130969582};
    /**
     * indexM2 through indexS2 give seven positions, 0 to 6, which fit any array here with at least
     * seven entries.
     */
    public static final int indexM2 = 0;
    public static final int indexN = 1;
    public static final int indexO = 2;
    public static final int indexP = 3;
    public static final int indexQ2 = 4;
    public static final int indexR2 = 5;
    public static final int indexS2 = 6;
    public static final int[] attrSetBigK = new int[]{2130969263, 2130969374};
    public static final int indexX2 = 0;
    public static final int indexY2 = 1;
    public static final int indexZ2 = 2;
    public static final int[] attrSetBigN = new int[]{2130969076, 2130969181};
    public static final int[] attrSetBigO = new int[]{2130968762, 2130968941, 2130969047, 2130969302, 2130969308,
            2130969314, 2130969360, 2130969361, 2130969367, 2130969411, 2130969416, 2130969417, 2130969529,
            2130969530, 2130969531, 2130969532};
    public static final int[] attrSetBigP = new int[]{2130969205, 2130969362, 2130969363, 2130969364, 2130969365};
    public static final int[] attrSetBigV = new int[]{2130969386, 2130969387, 2130969388, 2130969389};
    public static final int[] attrSetA0 = new int[]{16843073, 16843160, 16843746, 2130969182};
    public static final int[] attrSetF0 = new int[]{2130969080, 2130969579};
    public static final int[] attrSetG0 = new int[]{2130968790, 2130969262};
}
