/*
 * Keeps fixed tables of integer ids as numbered int arrays. Each array is paired with int
 * constants giving the zero-based position of an entry in that array, so callers can pick out one
 * entry by position instead of searching. The class declares only static final fields and no
 * methods, so nothing runs here beyond building the arrays when the class loads. Every array lists
 * its ids in ascending numeric order, and each position constant equals the number at the end of
 * its own name. Inserting, removing or reordering an entry shifts all later positions and leaves
 * those constants pointing at other ids.
 */
package app.core.ui.res;

/**
 * Attribute id sets used when reading styled attributes; each set is followed by
 * the positions of its entries within that set.
 */
public final class AttrIds {
    /**
     * Two ids in ascending order; the two constants below cover both slots, so
     * STYLEABLE_01[STYLEABLE_01_INDEX_1] evaluates to 2130903571.
     */
    public static final int[] STYLEABLE_01 = new int[] { 2130903570, 2130903571 };
    /**
     * An index constant only means something for the array declared directly above it; used on a
     * shorter array it throws ArrayIndexOutOfBoundsException, and on a longer one it quietly
     * selects an unrelated id.
     */
    public static final int STYLEABLE_01_INDEX_0 = 0;
    public static final int STYLEABLE_01_INDEX_1 = 1;

    /**
     * Seven ids with a constant for every slot from 0 to 6; the last,
     * STYLEABLE_02[STYLEABLE_02_INDEX_6], is 2130903935, the largest value in this set.
     */
    public static final int[] STYLEABLE_02 = new int[] {
            2130903106, 2130903116, 2130903118, 2130903450, 2130903626, 2130903667, 2130903935
    };
    public static final int STYLEABLE_02_INDEX_0 = 0;
    public static final int STYLEABLE_02_INDEX_1 = 1;
    public static final int STYLEABLE_02_INDEX_2 = 2;
    public static final int STYLEABLE_02_INDEX_3 = 3;
    public static final int STYLEABLE_02_INDEX_4 = 4;
    public static final int STYLEABLE_02_INDEX_5 = 5;
    public static final int STYLEABLE_02_INDEX_6 = 6;

    /**
     * Thirteen ids, with the one smaller value 16843840 first because of the ascending order.
     * Constants run from 0 to 11 only, so the entry at position 12, 2130903751, has no name here
     * and is reached only by its literal position.
     */
    public static final int[] STYLEABLE_03 = new int[] {
            16843840, 2130903114, 2130903125, 2130903126, 2130903127, 2130903128, 2130903129, 2130903131,
            2130903132, 2130903133, 2130903429, 2130903748, 2130903751
    };
    public static final int STYLEABLE_03_INDEX_0 = 0;
    public static final int STYLEABLE_03_INDEX_1 = 1;
    public static final int STYLEABLE_03_INDEX_2 = 2;
    public static final int STYLEABLE_03_INDEX_3 = 3;
    public static final int STYLEABLE_03_INDEX_4 = 4;
    public static final int STYLEABLE_03_INDEX_5 = 5;
    public static final int STYLEABLE_03_INDEX_6 = 6;
    public static final int STYLEABLE_03_INDEX_7 = 7;
    public static final int STYLEABLE_03_INDEX_8 = 8;
    public static final int STYLEABLE_03_INDEX_9 = 9;
    public static final int STYLEABLE_03_INDEX_10 = 10;
    public static final int STYLEABLE_03_INDEX_11 = 11;

    /**
     * Forty-two ids at positions 0 to 41, and the ascending order puts the seven values below
     * 2130903000 in positions 0 to 6. Constants name every slot except position 38, which holds
     * 2130903751.
     */
    public static final int[] STYLEABLE_04 = new int[] {
            16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130903179, 2130903180,
            2130903183, 2130903184, 2130903186, 2130903187, 2130903188, 2130903190, 2130903191, 2130903192,
            2130903193, 2130903194, 2130903195, 2130903196, 2130903201, 2130903202, 2130903203, 2130903205,
            2130903214, 2130903215, 2130903216, 2130903217, 2130903218, 2130903219, 2130903220, 2130903360,
            2130903441, 2130903453, 2130903457, 2130903732, 2130903748, 2130903751, 2130903757, 2130903867,
            2130903871
    };
    /**
     * Worked example: STYLEABLE_04[STYLEABLE_04_INDEX_7] is 2130903179, the first of the larger
     * values, because positions 0 to 6 are taken by the smaller ones.
     */
    public static final int STYLEABLE_04_INDEX_0 = 0;
    public static final int STYLEABLE_04_INDEX_1 = 1;
    public static final int STYLEABLE_04_INDEX_2 = 2;
    public static final int STYLEABLE_04_INDEX_3 = 3;
    public static final int STYLEABLE_04_INDEX_4 = 4;
    public static final int STYLEABLE_04_INDEX_5 = 5;
    public static final int STYLEABLE_04_INDEX_6 = 6;
    public static final int STYLEABLE_04_INDEX_7 = 7;
    public static final int STYLEABLE_04_INDEX_8 = 8;
    public static final int STYLEABLE_04_INDEX_9 = 9;
    public static final int STYLEABLE_04_INDEX_10 = 10;
    public static final int STYLEABLE_04_INDEX_11 = 11;
    public static final int STYLEABLE_04_INDEX_12 = 12;
    public static final int STYLEABLE_04_INDEX_13 = 13;
    public static final int STYLEABLE_04_INDEX_14 = 14;
    public static final int STYLEABLE_04_INDEX_15 = 15;
    public static final int STYLEABLE_04_INDEX_16 = 16;
    public static final int STYLEABLE_04_INDEX_17 = 17;
    public static final int STYLEABLE_04_INDEX_18 = 18;
    public static final int STYLEABLE_04_INDEX_19 = 19;
    public static final int STYLEABLE_04_INDEX_20 = 20;
    public static final int STYLEABLE_04_INDEX_21 = 21;
    public static final int STYLEABLE_04_INDEX_22 = 22;
    public static final int STYLEABLE_04_INDEX_23 = 23;
    public static final int STYLEABLE_04_INDEX_24 = 24;
    public static final int STYLEABLE_04_INDEX_25 = 25;
    public static final int STYLEABLE_04_INDEX_26 = 26;
    public static final int STYLEABLE_04_INDEX_27 = 27;
    public static final int STYLEABLE_04_INDEX_28 = 28;
    public static final int STYLEABLE_04_INDEX_29 = 29;
    public static final int STYLEABLE_04_INDEX_30 = 30;
    public static final int STYLEABLE_04_INDEX_31 = 31;
    public static final int STYLEABLE_04_INDEX_32 = 32;
    public static final int STYLEABLE_04_INDEX_33 = 33;
    public static final int STYLEABLE_04_INDEX_34 = 34;
    public static final int STYLEABLE_04_INDEX_35 = 35;
    public static final int STYLEABLE_04_INDEX_36 = 36;
    public static final int STYLEABLE_04_INDEX_37 = 37;
    /**
     * Position 38 has no constant: INDEX_37 selects 2130903748 and INDEX_39 selects 2130903757.
     * The id 2130903751 between them stays in the array, so positions 39 to 41 still match their
     * constants.
     */
    public static final int STYLEABLE_04_INDEX_39 = 39;
    public static final int STYLEABLE_04_INDEX_40 = 40;
    public static final int STYLEABLE_04_INDEX_41 = 41;

    /**
     * Seven ids, all named by constants. Two of them, 2130903746 and 2130903764, also occur in
     * STYLEABLE_15, but at positions 4 and 6 here against 1 and 2 there, so a constant from one
     * set must not index the other.
     */
    public static final int[] STYLEABLE_05 = new int[] {
            2130903178, 2130903197, 2130903198, 2130903199, 2130903746, 2130903763, 2130903764
    };
    public static final int STYLEABLE_05_INDEX_0 = 0;
    public static final int STYLEABLE_05_INDEX_1 = 1;
    public static final int STYLEABLE_05_INDEX_2 = 2;
    public static final int STYLEABLE_05_INDEX_3 = 3;
    public static final int STYLEABLE_05_INDEX_4 = 4;
    public static final int STYLEABLE_05_INDEX_5 = 5;
    public static final int STYLEABLE_05_INDEX_6 = 6;

    /**
     * Two ids, both named; neither appears in any other set of this class.
     */
    public static final int[] STYLEABLE_06 = new int[] { 2130903210, 2130903213 };
    public static final int STYLEABLE_06_INDEX_0 = 0;
    public static final int STYLEABLE_06_INDEX_1 = 1;

    /**
     * Three ids; 2130903618 sits at position 1 here and is also the only entry of STYLEABLE_24,
     * where it sits at position 0.
     */
    public static final int[] STYLEABLE_07 = new int[] { 2130903211, 2130903618, 2130903747 };
    public static final int STYLEABLE_07_INDEX_0 = 0;
    public static final int STYLEABLE_07_INDEX_1 = 1;
    public static final int STYLEABLE_07_INDEX_2 = 2;

    /**
     * Two ids; the first, 2130903123, is also the sole entry of STYLEABLE_10.
     */
    public static final int[] STYLEABLE_08 = new int[] { 2130903123, 2130903124 };
    public static final int STYLEABLE_08_INDEX_0 = 0;
    public static final int STYLEABLE_08_INDEX_1 = 1;

    /**
     * Seventeen ids at positions 0 to 16. Constants exist for 0 to 12 and for 15 and 16. Positions
     * 13 and 14 hold 2130903748 and 2130903751 and have no names, but they still count when
     * working out the later positions.
     */
    public static final int[] STYLEABLE_09 = new int[] {
            16842766, 2130903114, 2130903115, 2130903135, 2130903349, 2130903360, 2130903387, 2130903388,
            2130903441, 2130903451, 2130903628, 2130903716, 2130903732, 2130903748, 2130903751, 2130903757,
            2130903932
    };
    public static final int STYLEABLE_09_INDEX_0 = 0;
    public static final int STYLEABLE_09_INDEX_1 = 1;
    public static final int STYLEABLE_09_INDEX_2 = 2;
    public static final int STYLEABLE_09_INDEX_3 = 3;
    public static final int STYLEABLE_09_INDEX_4 = 4;
    public static final int STYLEABLE_09_INDEX_5 = 5;
    public static final int STYLEABLE_09_INDEX_6 = 6;
    public static final int STYLEABLE_09_INDEX_7 = 7;
    public static final int STYLEABLE_09_INDEX_8 = 8;
    public static final int STYLEABLE_09_INDEX_9 = 9;
    public static final int STYLEABLE_09_INDEX_10 = 10;
    public static final int STYLEABLE_09_INDEX_11 = 11;
    public static final int STYLEABLE_09_INDEX_12 = 12;
    /**
     * Worked example: STYLEABLE_09[STYLEABLE_09_INDEX_15] is 2130903757, and INDEX_16 gives the
     * last entry, 2130903932; the two unnamed slots before them still occupy positions 13 and 14.
     */
    public static final int STYLEABLE_09_INDEX_15 = 15;
    public static final int STYLEABLE_09_INDEX_16 = 16;

    /**
     * A single id, so only position 0 is valid; any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] STYLEABLE_10 = new int[] { 2130903123 };
    public static final int STYLEABLE_10_INDEX_0 = 0;

    public static final int[] STYLEABLE_11 = new int[] { 2130903492, 2130903576 };
    public static final int STYLEABLE_11_INDEX_0 = 0;
    public static final int STYLEABLE_11_INDEX_1 = 1;

    /**
     * Three ids: the two smaller values come first, then 2130903426, following the ascending order
     * kept in every set. All three positions are named.
     */
    public static final int[] STYLEABLE_12 = new int[] { 16843017, 16843264, 2130903426 };
    public static final int STYLEABLE_12_INDEX_0 = 0;
    public static final int STYLEABLE_12_INDEX_1 = 1;
    public static final int STYLEABLE_12_INDEX_2 = 2;

    public static final int[] STYLEABLE_13 = new int[] { 16843296 };
    public static final int STYLEABLE_13_INDEX_0 = 0;

    /**
     * Twenty-one ids, the first six being the smaller values. The ids 16843191 to 16843194 at
     * positions 1 to 4 here reappear at positions 0 to 3 of STYLEABLE_17. Constants cover
     * positions 0 to 16 and 19 to 20, while positions 17 and 18, holding 2130903748 and
     * 2130903751, are unnamed.
     */
    public static final int[] STYLEABLE_14 = new int[] {
            16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130903114, 2130903115, 2130903282,
            2130903349, 2130903452, 2130903454, 2130903455, 2130903456, 2130903458, 2130903459, 2130903732,
            2130903748, 2130903751, 2130903794, 2130903795
    };
    public static final int STYLEABLE_14_INDEX_0 = 0;
    public static final int STYLEABLE_14_INDEX_1 = 1;
    public static final int STYLEABLE_14_INDEX_2 = 2;
    public static final int STYLEABLE_14_INDEX_3 = 3;
    public static final int STYLEABLE_14_INDEX_4 = 4;
    public static final int STYLEABLE_14_INDEX_5 = 5;
    public static final int STYLEABLE_14_INDEX_6 = 6;
    public static final int STYLEABLE_14_INDEX_7 = 7;
    public static final int STYLEABLE_14_INDEX_8 = 8;
    public static final int STYLEABLE_14_INDEX_9 = 9;
    public static final int STYLEABLE_14_INDEX_10 = 10;
    public static final int STYLEABLE_14_INDEX_11 = 11;
    public static final int STYLEABLE_14_INDEX_12 = 12;
    public static final int STYLEABLE_14_INDEX_13 = 13;
    public static final int STYLEABLE_14_INDEX_14 = 14;
    public static final int STYLEABLE_14_INDEX_15 = 15;
    public static final int STYLEABLE_14_INDEX_16 = 16;
    /**
     * Worked example: INDEX_19 selects 2130903794 and INDEX_20 selects the last entry, 2130903795.
     */
    public static final int STYLEABLE_14_INDEX_19 = 19;
    public static final int STYLEABLE_14_INDEX_20 = 20;

    /**
     * Three ids whose positions differ from those of the same ids in STYLEABLE_05: 2130903746 is
     * at position 1 here and 2130903764 at position 2.
     */
    public static final int[] STYLEABLE_15 = new int[] { 2130903177, 2130903746, 2130903764 };
    public static final int STYLEABLE_15_INDEX_0 = 0;
    public static final int STYLEABLE_15_INDEX_1 = 1;
    public static final int STYLEABLE_15_INDEX_2 = 2;

    /**
     * Ten ids. No constant names position 0, which holds 16843277, or position 5, which holds
     * 2130903665. The constants for positions 1 to 4 and 6 to 9 still equal the true positions
     * because those unnamed slots remain in the array.
     */
    public static final int[] STYLEABLE_16 = new int[] {
            16843277, 2130903308, 2130903309, 2130903310, 2130903311, 2130903665, 2130903722, 2130903955,
            2130903956, 2130903957
    };
    public static final int STYLEABLE_16_INDEX_1 = 1;
    public static final int STYLEABLE_16_INDEX_2 = 2;
    public static final int STYLEABLE_16_INDEX_3 = 3;
    public static final int STYLEABLE_16_INDEX_4 = 4;
    /**
     * After the unnamed slot 5, INDEX_6 selects 2130903722 and INDEX_9 selects the last entry,
     * 2130903957.
     */
    public static final int STYLEABLE_16_INDEX_6 = 6;
    public static final int STYLEABLE_16_INDEX_7 = 7;
    public static final int STYLEABLE_16_INDEX_8 = 8;
    public static final int STYLEABLE_16_INDEX_9 = 9;

    /**
     * Ten ids, all named. The first four, 16843191 to 16843194, sit one position earlier than in
     * STYLEABLE_14, so the two sets' constants are not interchangeable.
     */
    public static final int[] STYLEABLE_17 = new int[] {
            16843191, 16843192, 16843193, 16843194, 2130903476, 2130903485, 2130903486, 2130903493,
            2130903494, 2130903498
    };
    public static final int STYLEABLE_17_INDEX_0 = 0;
    public static final int STYLEABLE_17_INDEX_1 = 1;
    public static final int STYLEABLE_17_INDEX_2 = 2;
    public static final int STYLEABLE_17_INDEX_3 = 3;
    public static final int STYLEABLE_17_INDEX_4 = 4;
    public static final int STYLEABLE_17_INDEX_5 = 5;
    public static final int STYLEABLE_17_INDEX_6 = 6;
    public static final int STYLEABLE_17_INDEX_7 = 7;
    public static final int STYLEABLE_17_INDEX_8 = 8;
    public static final int STYLEABLE_17_INDEX_9 = 9;

    /**
     * Holds the same two ids as STYLEABLE_19, in the same order. They are separate array objects,
     * so Arrays.equals reports them equal while == does not.
     */
    public static final int[] STYLEABLE_18 = new int[] { 2130903165, 2130903933 };
    public static final int STYLEABLE_18_INDEX_0 = 0;
    public static final int STYLEABLE_18_INDEX_1 = 1;

    /**
     * Its entry 2130903933 is also the only id in STYLEABLE_28.
     */
    public static final int[] STYLEABLE_19 = new int[] { 2130903165, 2130903933 };
    public static final int STYLEABLE_19_INDEX_0 = 0;
    public static final int STYLEABLE_19_INDEX_1 = 1;

    /**
     * Two ids that also occur together in STYLEABLE_03, 04, 09, 14 and 33. In each of those sets
     * the slot holding 2130903751 has no index constant, and in 09, 14 and 33 the slot holding
     * 2130903748 has none either; here both positions are named.
     */
    public static final int[] STYLEABLE_20 = new int[] { 2130903748, 2130903751 };
    public static final int STYLEABLE_20_INDEX_0 = 0;
    public static final int STYLEABLE_20_INDEX_1 = 1;

    /**
     * Three ids that differ from STYLEABLE_22 only at position 0; positions 1 and 2 hold 16844159
     * and 2130903575 in both sets.
     */
    public static final int[] STYLEABLE_21 = new int[] { 16843958, 16844159, 2130903575 };
    public static final int STYLEABLE_21_INDEX_0 = 0;
    public static final int STYLEABLE_21_INDEX_1 = 1;
    public static final int STYLEABLE_21_INDEX_2 = 2;

    /**
     * Its first entry, 16842804, is also the first entry of STYLEABLE_04 and STYLEABLE_34, at
     * position 0 in all three.
     */
    public static final int[] STYLEABLE_22 = new int[] { 16842804, 16844159, 2130903575 };
    public static final int STYLEABLE_22_INDEX_0 = 0;
    public static final int STYLEABLE_22_INDEX_1 = 1;
    public static final int STYLEABLE_22_INDEX_2 = 2;

    public static final int[] STYLEABLE_23 = new int[] { 2130903661 };
    public static final int STYLEABLE_23_INDEX_0 = 0;

    public static final int[] STYLEABLE_24 = new int[] { 2130903618 };
    public static final int STYLEABLE_24_INDEX_0 = 0;

    /**
     * Single id 2130903130, which appears in no other set here.
     */
    public static final int[] STYLEABLE_25 = new int[] { 2130903130 };
    public static final int STYLEABLE_25_INDEX_0 = 0;

    /**
     * Ten ids in ascending order, with 2130903282 left out between positions 4 and 5. Up to
     * position 4 each entry is 2130903277 plus its position, and from position 5 on it is
     * 2130903278 plus its position; for example, INDEX_5 gives 2130903283.
     */
    public static final int[] STYLEABLE_26 = new int[] {
            2130903277, 2130903278, 2130903279, 2130903280, 2130903281, 2130903283, 2130903284, 2130903285,
            2130903286, 2130903287
    };
    public static final int STYLEABLE_26_INDEX_0 = 0;
    public static final int STYLEABLE_26_INDEX_1 = 1;
    public static final int STYLEABLE_26_INDEX_2 = 2;
    public static final int STYLEABLE_26_INDEX_3 = 3;
    public static final int STYLEABLE_26_INDEX_4 = 4;
    public static final int STYLEABLE_26_INDEX_5 = 5;
    public static final int STYLEABLE_26_INDEX_6 = 6;
    public static final int STYLEABLE_26_INDEX_7 = 7;
    public static final int STYLEABLE_26_INDEX_8 = 8;
    public static final int STYLEABLE_26_INDEX_9 = 9;

    /**
     * Eight ids, all named; 16843039 at position 0 here is also at position 4 of STYLEABLE_04.
     */
    public static final int[] STYLEABLE_27 = new int[] {
            16843039, 2130903073, 2130903090, 2130903111, 2130903114, 2130903115, 2130903349, 2130903624
    };
    public static final int STYLEABLE_27_INDEX_0 = 0;
    public static final int STYLEABLE_27_INDEX_1 = 1;
    public static final int STYLEABLE_27_INDEX_2 = 2;
    public static final int STYLEABLE_27_INDEX_3 = 3;
    public static final int STYLEABLE_27_INDEX_4 = 4;
    public static final int STYLEABLE_27_INDEX_5 = 5;
    public static final int STYLEABLE_27_INDEX_6 = 6;
    public static final int STYLEABLE_27_INDEX_7 = 7;

    /**
     * Single id, also found at position 1 of STYLEABLE_18 and STYLEABLE_19.
     */
    public static final int[] STYLEABLE_28 = new int[] { 2130903933 };
    public static final int STYLEABLE_28_INDEX_0 = 0;

    /**
     * Three ids, all below 2130903000; 16843087 at position 2 here is at position 5 of
     * STYLEABLE_04.
     */
    public static final int[] STYLEABLE_29 = new int[] { 16842754, 16842994, 16843087 };
    public static final int STYLEABLE_29_INDEX_0 = 0;
    public static final int STYLEABLE_29_INDEX_1 = 1;
    public static final int STYLEABLE_29_INDEX_2 = 2;

    /**
     * Twenty-six ids, all named. Up to position 22 each entry is 2130903810 plus its position.
     * Because 2130903833 is absent, from position 23 on each entry is 2130903811 plus its
     * position; for example, INDEX_23 selects 2130903834 and INDEX_25 selects 2130903836.
     */
    public static final int[] STYLEABLE_30 = new int[] {
            2130903810, 2130903811, 2130903812, 2130903813, 2130903814, 2130903815, 2130903816, 2130903817,
            2130903818, 2130903819, 2130903820, 2130903821, 2130903822, 2130903823, 2130903824, 2130903825,
            2130903826, 2130903827, 2130903828, 2130903829, 2130903830, 2130903831, 2130903832, 2130903834,
            2130903835, 2130903836
    };
    public static final int STYLEABLE_30_INDEX_0 = 0;
    public static final int STYLEABLE_30_INDEX_1 = 1;
    public static final int STYLEABLE_30_INDEX_2 = 2;
    public static final int STYLEABLE_30_INDEX_3 = 3;
    public static final int STYLEABLE_30_INDEX_4 = 4;
    public static final int STYLEABLE_30_INDEX_5 = 5;
    public static final int STYLEABLE_30_INDEX_6 = 6;
    public static final int STYLEABLE_30_INDEX_7 = 7;
    public static final int STYLEABLE_30_INDEX_8 = 8;
    public static final int STYLEABLE_30_INDEX_9 = 9;
    public static final int STYLEABLE_30_INDEX_10 = 10;
    public static final int STYLEABLE_30_INDEX_11 = 11;
    public static final int STYLEABLE_30_INDEX_12 = 12;
    public static final int STYLEABLE_30_INDEX_13 = 13;
    public static final int STYLEABLE_30_INDEX_14 = 14;
    public static final int STYLEABLE_30_INDEX_15 = 15;
    public static final int STYLEABLE_30_INDEX_16 = 16;
    public static final int STYLEABLE_30_INDEX_17 = 17;
    public static final int STYLEABLE_30_INDEX_18 = 18;
    public static final int STYLEABLE_30_INDEX_19 = 19;
    public static final int STYLEABLE_30_INDEX_20 = 20;
    public static final int STYLEABLE_30_INDEX_21 = 21;
    public static final int STYLEABLE_30_INDEX_22 = 22;
    public static final int STYLEABLE_30_INDEX_23 = 23;
    public static final int STYLEABLE_30_INDEX_24 = 24;
    public static final int STYLEABLE_30_INDEX_25 = 25;

    /**
     * Sixteen ids: twelve below 2130903000, followed by four larger ones. Constants exist only for
     * positions 0 to 10, 12 and 14. Positions 11, 13 and 15, holding 16844165, 2130903424 and
     * 2130903870, can be reached only by literal position.
     */
    public static final int[] STYLEABLE_31 = new int[] {
            16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
            16843108, 16843692, 16844165, 2130903416, 2130903424, 2130903842, 2130903870
    };
    public static final int STYLEABLE_31_INDEX_0 = 0;
    public static final int STYLEABLE_31_INDEX_1 = 1;
    public static final int STYLEABLE_31_INDEX_2 = 2;
    public static final int STYLEABLE_31_INDEX_3 = 3;
    public static final int STYLEABLE_31_INDEX_4 = 4;
    public static final int STYLEABLE_31_INDEX_5 = 5;
    public static final int STYLEABLE_31_INDEX_6 = 6;
    public static final int STYLEABLE_31_INDEX_7 = 7;
    public static final int STYLEABLE_31_INDEX_8 = 8;
    public static final int STYLEABLE_31_INDEX_9 = 9;
    public static final int STYLEABLE_31_INDEX_10 = 10;
    public static final int STYLEABLE_31_INDEX_12 = 12;
    /**
     * INDEX_12 selects 2130903416 and INDEX_14 selects 2130903842; both equal their true positions
     * because the unnamed slots between them stay in the array.
     */
    public static final int STYLEABLE_31_INDEX_14 = 14;

    public static final int[] STYLEABLE_32 = new int[] { 2130903868 };
    public static final int STYLEABLE_32_INDEX_0 = 0;

    /**
     * Sixty-three ids at positions 0 to 62, the largest set here, with the three values below
     * 2130903000 first. Constants name every position except 53 and 54, which hold 2130903748 and
     * 2130903751.
     */
    public static final int[] STYLEABLE_33 = new int[] {
            16842766, 16842906, 16843088, 2130903141, 2130903142, 2130903143, 2130903144, 2130903145,
            2130903146, 2130903147, 2130903148, 2130903149, 2130903150, 2130903151, 2130903288, 2130903289,
            2130903290, 2130903291, 2130903292, 2130903293, 2130903352, 2130903353, 2130903354, 2130903355,
            2130903356, 2130903357, 2130903362, 2130903363, 2130903364, 2130903365, 2130903366, 2130903367,
            2130903368, 2130903372, 2130903436, 2130903437, 2130903438, 2130903439, 2130903444, 2130903445,
            2130903446, 2130903447, 2130903687, 2130903688, 2130903689, 2130903690, 2130903691, 2130903700,
            2130903701, 2130903702, 2130903712, 2130903713, 2130903714, 2130903748, 2130903751, 2130903780,
            2130903781, 2130903782, 2130903783, 2130903784, 2130903802, 2130903803, 2130903804
    };
    public static final int STYLEABLE_33_INDEX_0 = 0;
    public static final int STYLEABLE_33_INDEX_1 = 1;
    public static final int STYLEABLE_33_INDEX_2 = 2;
    public static final int STYLEABLE_33_INDEX_3 = 3;
    public static final int STYLEABLE_33_INDEX_4 = 4;
    public static final int STYLEABLE_33_INDEX_5 = 5;
    public static final int STYLEABLE_33_INDEX_6 = 6;
    public static final int STYLEABLE_33_INDEX_7 = 7;
    public static final int STYLEABLE_33_INDEX_8 = 8;
    public static final int STYLEABLE_33_INDEX_9 = 9;
    public static final int STYLEABLE_33_INDEX_10 = 10;
    public static final int STYLEABLE_33_INDEX_11 = 11;
    public static final int STYLEABLE_33_INDEX_12 = 12;
    public static final int STYLEABLE_33_INDEX_13 = 13;
    public static final int STYLEABLE_33_INDEX_14 = 14;
    public static final int STYLEABLE_33_INDEX_15 = 15;
    public static final int STYLEABLE_33_INDEX_16 = 16;
    public static final int STYLEABLE_33_INDEX_17 = 17;
    public static final int STYLEABLE_33_INDEX_18 = 18;
    public static final int STYLEABLE_33_INDEX_19 = 19;
    public static final int STYLEABLE_33_INDEX_20 = 20;
    public static final int STYLEABLE_33_INDEX_21 = 21;
    public static final int STYLEABLE_33_INDEX_22 = 22;
    public static final int STYLEABLE_33_INDEX_23 = 23;
    public static final int STYLEABLE_33_INDEX_24 = 24;
    public static final int STYLEABLE_33_INDEX_25 = 25;
    public static final int STYLEABLE_33_INDEX_26 = 26;
    public static final int STYLEABLE_33_INDEX_27 = 27;
    public static final int STYLEABLE_33_INDEX_28 = 28;
    public static final int STYLEABLE_33_INDEX_29 = 29;
    public static final int STYLEABLE_33_INDEX_30 = 30;
    public static final int STYLEABLE_33_INDEX_31 = 31;
    public static final int STYLEABLE_33_INDEX_32 = 32;
    public static final int STYLEABLE_33_INDEX_33 = 33;
    public static final int STYLEABLE_33_INDEX_34 = 34;
    public static final int STYLEABLE_33_INDEX_35 = 35;
    public static final int STYLEABLE_33_INDEX_36 = 36;
    public static final int STYLEABLE_33_INDEX_37 = 37;
    public static final int STYLEABLE_33_INDEX_38 = 38;
    public static final int STYLEABLE_33_INDEX_39 = 39;
    public static final int STYLEABLE_33_INDEX_40 = 40;
    public static final int STYLEABLE_33_INDEX_41 = 41;
    public static final int STYLEABLE_33_INDEX_42 = 42;
    public static final int STYLEABLE_33_INDEX_43 = 43;
    public static final int STYLEABLE_33_INDEX_44 = 44;
    public static final int STYLEABLE_33_INDEX_45 = 45;
    public static final int STYLEABLE_33_INDEX_46 = 46;
    public static final int STYLEABLE_33_INDEX_47 = 47;
    public static final int STYLEABLE_33_INDEX_48 = 48;
    public static final int STYLEABLE_33_INDEX_49 = 49;
    public static final int STYLEABLE_33_INDEX_50 = 50;
    public static final int STYLEABLE_33_INDEX_51 = 51;
    public static final int STYLEABLE_33_INDEX_52 = 52;
    /**
     * Worked example: INDEX_55 selects 2130903780 and INDEX_62 selects the last entry, 2130903804.
     * Skipping names for 53 and 54 leaves these values equal to the true positions.
     */
    public static final int STYLEABLE_33_INDEX_55 = 55;
    public static final int STYLEABLE_33_INDEX_56 = 56;
    public static final int STYLEABLE_33_INDEX_57 = 57;
    public static final int STYLEABLE_33_INDEX_58 = 58;
    public static final int STYLEABLE_33_INDEX_59 = 59;
    public static final int STYLEABLE_33_INDEX_60 = 60;
    public static final int STYLEABLE_33_INDEX_61 = 61;
    public static final int STYLEABLE_33_INDEX_62 = 62;

    /**
     * Three ids, all named. The ids 2130903358 and 2130903359 at positions 1 and 2 occur in no
     * other set, while 16842804 also heads STYLEABLE_04 and STYLEABLE_22.
     */
    public static final int[] STYLEABLE_34 = new int[] { 16842804, 2130903358, 2130903359 };
    public static final int STYLEABLE_34_INDEX_0 = 0;
    public static final int STYLEABLE_34_INDEX_1 = 1;
    public static final int STYLEABLE_34_INDEX_2 = 2;
}
