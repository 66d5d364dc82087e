/*
 * Keeps fixed tables of integer ids as 37 public int arrays, each followed by int constants that
 * give zero-based positions inside that one array, so a caller pairs ATTR_SET_n with an
 * ATTR_SET_n_INDEX_k constant and not with another set's index. Every array lists its ids in
 * ascending numeric order. The same id can sit in several arrays at different positions, so an
 * index is meaningful only for its own array. The class declares no methods and all its fields are
 * static final. The index constants are compile-time constants that Java inlines into the code
 * that reads them, while the arrays are built once when the class initializes.
 */
package app.resources;

// Attribute id sets, each followed by the positions of its attributes within that set.
@SuppressWarnings("all")
public final class AttrIds {

  /**
   * Two ids in ascending order, so INDEX_0 reads 2130969180 and INDEX_1 reads 2130969181; swapping
   * the entries would silently make each constant read the other id.
   */
  public static final int[] ATTR_SET_1 = new int[] {2130969180, 2130969181};
  public static final int ATTR_SET_1_INDEX_0 = 0;
  public static final int ATTR_SET_1_INDEX_1 = 1;

  /**
   * Seven ids, all named by the constants 0 to 6 below; the length, 7, is one more than the
   * highest index, which is the bound any loop over these positions has to respect.
   */
  public static final int[] ATTR_SET_2 =
      new int[] {2130968654, 2130968664, 2130968666, 2130969043, 2130969237, 2130969304, 2130969670};
  /**
   * An index constant is only a number. ATTR_SET_2_INDEX_6 equals 6 and reads 2130969670 here, but
   * against a shorter array such as ATTR_SET_1 it would throw ArrayIndexOutOfBoundsException.
   */
  public static final int ATTR_SET_2_INDEX_0 = 0;
  public static final int ATTR_SET_2_INDEX_1 = 1;
  public static final int ATTR_SET_2_INDEX_2 = 2;
  public static final int ATTR_SET_2_INDEX_3 = 3;
  public static final int ATTR_SET_2_INDEX_4 = 4;
  public static final int ATTR_SET_2_INDEX_5 = 5;
  public static final int ATTR_SET_2_INDEX_6 = 6;

  /**
   * Eighteen entries, positions 0 to 17, with two smaller ids ahead of sixteen larger ones. Named
   * positions run 0 to 16, where INDEX_16 reads 2130969429; position 17 holds 2130969432.
   */
  public static final int[] ATTR_SET_3 =
      new int[] {
        16843039, 16843840, 2130968662, 2130968676, 2130968677, 2130968678, 2130968679, 2130968680,
        2130968682, 2130968683, 2130968684, 2130969021, 2130969318, 2130969320, 2130969321, 2130969324,
        2130969429, 2130969432
      };
  /**
   * Each constant here must equal the position of its id in ATTR_SET_3. Inserting one id at
   * position 2 would move 2130968662 to position 3, so INDEX_2 and every later constant would read
   * a neighbour unless all were renumbered.
   */
  public static final int ATTR_SET_3_INDEX_0 = 0;
  public static final int ATTR_SET_3_INDEX_1 = 1;
  public static final int ATTR_SET_3_INDEX_2 = 2;
  public static final int ATTR_SET_3_INDEX_3 = 3;
  public static final int ATTR_SET_3_INDEX_4 = 4;
  public static final int ATTR_SET_3_INDEX_5 = 5;
  public static final int ATTR_SET_3_INDEX_6 = 6;
  public static final int ATTR_SET_3_INDEX_7 = 7;
  public static final int ATTR_SET_3_INDEX_8 = 8;
  public static final int ATTR_SET_3_INDEX_9 = 9;
  public static final int ATTR_SET_3_INDEX_10 = 10;
  public static final int ATTR_SET_3_INDEX_11 = 11;
  public static final int ATTR_SET_3_INDEX_12 = 12;
  public static final int ATTR_SET_3_INDEX_13 = 13;
  public static final int ATTR_SET_3_INDEX_14 = 14;
  public static final int ATTR_SET_3_INDEX_15 = 15;
  public static final int ATTR_SET_3_INDEX_16 = 16;

  /**
   * Thirteen ids, but only position 3 is named; ATTR_SET_4_INDEX_3 reads 2130968723, the entry
   * that follows the two smallest ids and 2130968722.
   */
  public static final int[] ATTR_SET_4 =
      new int[] {
        16843071, 16843072, 2130968722, 2130968723, 2130968724, 2130968726, 2130968727, 2130968728,
        2130968839, 2130968840, 2130968842, 2130968843, 2130968845
      };
  public static final int ATTR_SET_4_INDEX_3 = 3;

  /**
   * Forty-two entries: positions 0 to 6 hold the seven smaller ids and positions 7 to 41 the
   * larger ones. Named positions are 0 to 37 and 39 to 41, and position 38 holds 2130969432.
   */
  public static final int[] ATTR_SET_5 =
      new int[] {
        16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968745, 2130968746,
        2130968749, 2130968750, 2130968752, 2130968753, 2130968754, 2130968756, 2130968757, 2130968758,
        2130968759, 2130968760, 2130968761, 2130968762, 2130968767, 2130968768, 2130968769, 2130968771,
        2130968786, 2130968787, 2130968788, 2130968789, 2130968790, 2130968791, 2130968792, 2130968948,
        2130969032, 2130969046, 2130969051, 2130969402, 2130969429, 2130969432, 2130969439, 2130969582,
        2130969591
      };
  /**
   * 16842804 at position 0 also opens ATTR_SET_25 and ATTR_SET_37, so all three INDEX_0 constants
   * read the same value from different arrays.
   */
  public static final int ATTR_SET_5_INDEX_0 = 0;
  public static final int ATTR_SET_5_INDEX_1 = 1;
  public static final int ATTR_SET_5_INDEX_2 = 2;
  public static final int ATTR_SET_5_INDEX_3 = 3;
  public static final int ATTR_SET_5_INDEX_4 = 4;
  public static final int ATTR_SET_5_INDEX_5 = 5;
  public static final int ATTR_SET_5_INDEX_6 = 6;
  public static final int ATTR_SET_5_INDEX_7 = 7;
  public static final int ATTR_SET_5_INDEX_8 = 8;
  public static final int ATTR_SET_5_INDEX_9 = 9;
  public static final int ATTR_SET_5_INDEX_10 = 10;
  public static final int ATTR_SET_5_INDEX_11 = 11;
  public static final int ATTR_SET_5_INDEX_12 = 12;
  public static final int ATTR_SET_5_INDEX_13 = 13;
  public static final int ATTR_SET_5_INDEX_14 = 14;
  public static final int ATTR_SET_5_INDEX_15 = 15;
  public static final int ATTR_SET_5_INDEX_16 = 16;
  public static final int ATTR_SET_5_INDEX_17 = 17;
  public static final int ATTR_SET_5_INDEX_18 = 18;
  public static final int ATTR_SET_5_INDEX_19 = 19;
  public static final int ATTR_SET_5_INDEX_20 = 20;
  public static final int ATTR_SET_5_INDEX_21 = 21;
  public static final int ATTR_SET_5_INDEX_22 = 22;
  public static final int ATTR_SET_5_INDEX_23 = 23;
  public static final int ATTR_SET_5_INDEX_24 = 24;
  public static final int ATTR_SET_5_INDEX_25 = 25;
  public static final int ATTR_SET_5_INDEX_26 = 26;
  public static final int ATTR_SET_5_INDEX_27 = 27;
  public static final int ATTR_SET_5_INDEX_28 = 28;
  public static final int ATTR_SET_5_INDEX_29 = 29;
  public static final int ATTR_SET_5_INDEX_30 = 30;
  public static final int ATTR_SET_5_INDEX_31 = 31;
  public static final int ATTR_SET_5_INDEX_32 = 32;
  public static final int ATTR_SET_5_INDEX_33 = 33;
  public static final int ATTR_SET_5_INDEX_34 = 34;
  public static final int ATTR_SET_5_INDEX_35 = 35;
  public static final int ATTR_SET_5_INDEX_36 = 36;
  public static final int ATTR_SET_5_INDEX_37 = 37;
  /**
   * Numbering jumps from 37 to 39 because each constant's value is its id's real slot and not a
   * running count; INDEX_39 reads 2130969439.
   */
  public static final int ATTR_SET_5_INDEX_39 = 39;
  public static final int ATTR_SET_5_INDEX_40 = 40;
  public static final int ATTR_SET_5_INDEX_41 = 41;

  /**
   * Seven ids. 2130969426 and 2130969458 also appear in ATTR_SET_17, at positions 4 and 6 here but
   * 1 and 2 there, so ATTR_SET_6_INDEX_4 and ATTR_SET_17_INDEX_1 reach the same id through
   * different numbers.
   */
  public static final int[] ATTR_SET_6 =
      new int[] {2130968744, 2130968763, 2130968764, 2130968765, 2130969426, 2130969456, 2130969458};
  public static final int ATTR_SET_6_INDEX_0 = 0;
  public static final int ATTR_SET_6_INDEX_1 = 1;
  public static final int ATTR_SET_6_INDEX_2 = 2;
  public static final int ATTR_SET_6_INDEX_3 = 3;
  public static final int ATTR_SET_6_INDEX_4 = 4;
  public static final int ATTR_SET_6_INDEX_5 = 5;
  public static final int ATTR_SET_6_INDEX_6 = 6;

  /**
   * Two ids, and both positions are named.
   */
  public static final int[] ATTR_SET_7 = new int[] {2130968782, 2130968785};
  public static final int ATTR_SET_7_INDEX_0 = 0;
  public static final int ATTR_SET_7_INDEX_1 = 1;

  /**
   * 2130969229 sits at position 1 here but is the only entry, at position 0, of ATTR_SET_28, so
   * the slot for an id depends on which set it is read from.
   */
  public static final int[] ATTR_SET_8 = new int[] {2130968783, 2130969229, 2130969427};
  public static final int ATTR_SET_8_INDEX_0 = 0;
  public static final int ATTR_SET_8_INDEX_1 = 1;
  public static final int ATTR_SET_8_INDEX_2 = 2;

  public static final int[] ATTR_SET_9 = new int[] {2130969118, 2130969119};
  public static final int ATTR_SET_9_INDEX_0 = 0;
  public static final int ATTR_SET_9_INDEX_1 = 1;

  /**
   * ATTR_SET_10 starts with 2130968674, which is also the sole entry of ATTR_SET_12, so both
   * INDEX_0 constants read the same id from different arrays.
   */
  public static final int[] ATTR_SET_10 = new int[] {2130968674, 2130968675};
  public static final int ATTR_SET_10_INDEX_0 = 0;
  public static final int ATTR_SET_10_INDEX_1 = 1;

  /**
   * Seventeen entries: one smaller id followed by sixteen larger ones. Named positions are 0 to
   * 12, 15 and 16, while positions 13 and 14 hold 2130969429 and 2130969432.
   */
  public static final int[] ATTR_SET_11 =
      new int[] {
        16842766, 2130968662, 2130968663, 2130968688, 2130968934, 2130968948, 2130968976, 2130968977,
        2130969032, 2130969044, 2130969240, 2130969375, 2130969402, 2130969429, 2130969432, 2130969439,
        2130969664
      };
  public static final int ATTR_SET_11_INDEX_0 = 0;
  public static final int ATTR_SET_11_INDEX_1 = 1;
  public static final int ATTR_SET_11_INDEX_2 = 2;
  public static final int ATTR_SET_11_INDEX_3 = 3;
  public static final int ATTR_SET_11_INDEX_4 = 4;
  public static final int ATTR_SET_11_INDEX_5 = 5;
  public static final int ATTR_SET_11_INDEX_6 = 6;
  public static final int ATTR_SET_11_INDEX_7 = 7;
  public static final int ATTR_SET_11_INDEX_8 = 8;
  public static final int ATTR_SET_11_INDEX_9 = 9;
  public static final int ATTR_SET_11_INDEX_10 = 10;
  public static final int ATTR_SET_11_INDEX_11 = 11;
  public static final int ATTR_SET_11_INDEX_12 = 12;
  /**
   * Values jump from 12 to 15 so that each constant matches its id's actual slot; INDEX_15 reads
   * 2130969439 and INDEX_16 reads 2130969664.
   */
  public static final int ATTR_SET_11_INDEX_15 = 15;
  public static final int ATTR_SET_11_INDEX_16 = 16;

  /**
   * A one-entry set whose only valid index is 0; any other index read against it throws
   * ArrayIndexOutOfBoundsException.
   */
  public static final int[] ATTR_SET_12 = new int[] {2130968674};
  public static final int ATTR_SET_12_INDEX_0 = 0;

  public static final int[] ATTR_SET_13 = new int[] {2130969095, 2130969187};
  public static final int ATTR_SET_13_INDEX_0 = 0;
  public static final int ATTR_SET_13_INDEX_1 = 1;

  public static final int[] ATTR_SET_14 = new int[] {16843017, 16843264, 2130969017};
  public static final int ATTR_SET_14_INDEX_0 = 0;
  public static final int ATTR_SET_14_INDEX_1 = 1;
  public static final int ATTR_SET_14_INDEX_2 = 2;

  /**
   * Like ATTR_SET_12, this array has length 1 and only index 0 is valid.
   */
  public static final int[] ATTR_SET_15 = new int[] {16843296};
  public static final int ATTR_SET_15_INDEX_0 = 0;

  /**
   * Twenty-one entries: six smaller ids at positions 0 to 5, then fifteen larger ones. Named
   * positions are 0 to 16, 19 and 20, and positions 17 and 18 hold 2130969429 and 2130969432.
   */
  public static final int[] ATTR_SET_16 =
      new int[] {
        16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968662, 2130968663, 2130968856,
        2130968934, 2130969045, 2130969047, 2130969048, 2130969049, 2130969052, 2130969053, 2130969402,
        2130969429, 2130969432, 2130969496, 2130969497
      };
  public static final int ATTR_SET_16_INDEX_0 = 0;
  public static final int ATTR_SET_16_INDEX_1 = 1;
  public static final int ATTR_SET_16_INDEX_2 = 2;
  public static final int ATTR_SET_16_INDEX_3 = 3;
  public static final int ATTR_SET_16_INDEX_4 = 4;
  public static final int ATTR_SET_16_INDEX_5 = 5;
  public static final int ATTR_SET_16_INDEX_6 = 6;
  public static final int ATTR_SET_16_INDEX_7 = 7;
  public static final int ATTR_SET_16_INDEX_8 = 8;
  public static final int ATTR_SET_16_INDEX_9 = 9;
  public static final int ATTR_SET_16_INDEX_10 = 10;
  public static final int ATTR_SET_16_INDEX_11 = 11;
  public static final int ATTR_SET_16_INDEX_12 = 12;
  public static final int ATTR_SET_16_INDEX_13 = 13;
  public static final int ATTR_SET_16_INDEX_14 = 14;
  public static final int ATTR_SET_16_INDEX_15 = 15;
  public static final int ATTR_SET_16_INDEX_16 = 16;
  /**
   * INDEX_19 and INDEX_20 read 2130969496 and 2130969497. ATTR_SET_20 holds the same pair at
   * positions 10 and 11, so code moving between the two sets must switch index constants too.
   */
  public static final int ATTR_SET_16_INDEX_19 = 19;
  public static final int ATTR_SET_16_INDEX_20 = 20;

  public static final int[] ATTR_SET_17 = new int[] {2130968743, 2130969426, 2130969458};
  public static final int ATTR_SET_17_INDEX_0 = 0;
  public static final int ATTR_SET_17_INDEX_1 = 1;
  public static final int ATTR_SET_17_INDEX_2 = 2;

  /**
   * Ten entries, with one smaller id first. Named positions are 1 to 4 and 6 to 9; position 0
   * holds 16843277 and position 5 holds 2130969303, and neither has a named constant.
   */
  public static final int[] ATTR_SET_18 =
      new int[] {
        16843277, 2130968884, 2130968885, 2130968886, 2130968887, 2130969303, 2130969385, 2130969700,
        2130969701, 2130969702
      };
  /**
   * Numbering starts at 1 because each constant equals its slot and slot 0 holds the smaller id;
   * INDEX_1 reads 2130968884.
   */
  public static final int ATTR_SET_18_INDEX_1 = 1;
  public static final int ATTR_SET_18_INDEX_2 = 2;
  public static final int ATTR_SET_18_INDEX_3 = 3;
  public static final int ATTR_SET_18_INDEX_4 = 4;
  public static final int ATTR_SET_18_INDEX_6 = 6;
  public static final int ATTR_SET_18_INDEX_7 = 7;
  public static final int ATTR_SET_18_INDEX_8 = 8;
  public static final int ATTR_SET_18_INDEX_9 = 9;

  /**
   * Ten ids. The first four, 16843191 to 16843194, also sit at positions 1 to 4 of ATTR_SET_16, so
   * INDEX_0 here reads what ATTR_SET_16_INDEX_1 reads there.
   */
  public static final int[] ATTR_SET_19 =
      new int[] {
        16843191, 16843192, 16843193, 16843194, 2130969079, 2130969088, 2130969089, 2130969096,
        2130969097, 2130969101
      };
  public static final int ATTR_SET_19_INDEX_0 = 0;
  public static final int ATTR_SET_19_INDEX_1 = 1;
  public static final int ATTR_SET_19_INDEX_2 = 2;
  public static final int ATTR_SET_19_INDEX_3 = 3;
  public static final int ATTR_SET_19_INDEX_4 = 4;
  public static final int ATTR_SET_19_INDEX_5 = 5;
  public static final int ATTR_SET_19_INDEX_6 = 6;
  public static final int ATTR_SET_19_INDEX_7 = 7;
  public static final int ATTR_SET_19_INDEX_8 = 8;
  public static final int ATTR_SET_19_INDEX_9 = 9;

  /**
   * Twelve entries. Named positions are 0 to 6, 10 and 11, while positions 7 to 9 hold 2130969429,
   * 2130969432 and 2130969490.
   */
  public static final int[] ATTR_SET_20 =
      new int[] {
        16843237, 2130968725, 2130968745, 2130968747, 2130968748, 2130968749, 2130969402, 2130969429,
        2130969432, 2130969490, 2130969496, 2130969497
      };
  public static final int ATTR_SET_20_INDEX_0 = 0;
  public static final int ATTR_SET_20_INDEX_1 = 1;
  public static final int ATTR_SET_20_INDEX_2 = 2;
  public static final int ATTR_SET_20_INDEX_3 = 3;
  public static final int ATTR_SET_20_INDEX_4 = 4;
  public static final int ATTR_SET_20_INDEX_5 = 5;
  public static final int ATTR_SET_20_INDEX_6 = 6;
  public static final int ATTR_SET_20_INDEX_10 = 10;
  public static final int ATTR_SET_20_INDEX_11 = 11;

  /**
   * Same two ids in the same order as ATTR_SET_22 below. The two new-array expressions create
   * separate objects, so writing into one array's contents would not show in the other.
   */
  public static final int[] ATTR_SET_21 = new int[] {2130968719, 2130969665};
  public static final int ATTR_SET_21_INDEX_0 = 0;
  public static final int ATTR_SET_21_INDEX_1 = 1;

  public static final int[] ATTR_SET_22 = new int[] {2130968719, 2130969665};
  public static final int ATTR_SET_22_INDEX_0 = 0;
  public static final int ATTR_SET_22_INDEX_1 = 1;

  /**
   * 2130969429 and 2130969432 make up this whole set. The same pair appears in larger sets at
   * other positions, for example 16 and 17 of ATTR_SET_3 and 55 and 56 of ATTR_SET_36.
   */
  public static final int[] ATTR_SET_23 = new int[] {2130969429, 2130969432};
  public static final int ATTR_SET_23_INDEX_0 = 0;
  public static final int ATTR_SET_23_INDEX_1 = 1;

  /**
   * ATTR_SET_24 and ATTR_SET_25 differ only at position 0, with 16843958 against 16842804.
   * Positions 1 and 2 hold the same ids in both, so their INDEX_1 and INDEX_2 constants read
   * identical values.
   */
  public static final int[] ATTR_SET_24 = new int[] {16843958, 16844159, 2130969186};
  public static final int ATTR_SET_24_INDEX_0 = 0;
  public static final int ATTR_SET_24_INDEX_1 = 1;
  public static final int ATTR_SET_24_INDEX_2 = 2;

  public static final int[] ATTR_SET_25 = new int[] {16842804, 16844159, 2130969186};
  public static final int ATTR_SET_25_INDEX_0 = 0;
  public static final int ATTR_SET_25_INDEX_1 = 1;
  public static final int ATTR_SET_25_INDEX_2 = 2;

  public static final int[] ATTR_SET_26 = new int[] {2130969297, 2130969501, 2130969618};
  public static final int ATTR_SET_26_INDEX_0 = 0;
  public static final int ATTR_SET_26_INDEX_1 = 1;
  public static final int ATTR_SET_26_INDEX_2 = 2;

  /**
   * Twenty-three entries: three smaller ids, then twenty larger ones. Named positions run 0 to 20,
   * and the last two slots, 21 and 22, hold 2130969429 and 2130969432 without a constant.
   */
  public static final int[] ATTR_SET_27 =
      new int[] {
        16842964, 16842973, 16843039, 2130968934, 2130969025, 2130969078, 2130969080, 2130969082,
        2130969083, 2130969084, 2130969085, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092,
        2130969093, 2130969094, 2130969098, 2130969101, 2130969247, 2130969429, 2130969432
      };
  public static final int ATTR_SET_27_INDEX_0 = 0;
  public static final int ATTR_SET_27_INDEX_1 = 1;
  public static final int ATTR_SET_27_INDEX_2 = 2;
  public static final int ATTR_SET_27_INDEX_3 = 3;
  public static final int ATTR_SET_27_INDEX_4 = 4;
  public static final int ATTR_SET_27_INDEX_5 = 5;
  public static final int ATTR_SET_27_INDEX_6 = 6;
  public static final int ATTR_SET_27_INDEX_7 = 7;
  public static final int ATTR_SET_27_INDEX_8 = 8;
  public static final int ATTR_SET_27_INDEX_9 = 9;
  public static final int ATTR_SET_27_INDEX_10 = 10;
  public static final int ATTR_SET_27_INDEX_11 = 11;
  public static final int ATTR_SET_27_INDEX_12 = 12;
  public static final int ATTR_SET_27_INDEX_13 = 13;
  public static final int ATTR_SET_27_INDEX_14 = 14;
  public static final int ATTR_SET_27_INDEX_15 = 15;
  public static final int ATTR_SET_27_INDEX_16 = 16;
  public static final int ATTR_SET_27_INDEX_17 = 17;
  public static final int ATTR_SET_27_INDEX_18 = 18;
  public static final int ATTR_SET_27_INDEX_19 = 19;
  public static final int ATTR_SET_27_INDEX_20 = 20;

  public static final int[] ATTR_SET_28 = new int[] {2130969229};
  public static final int ATTR_SET_28_INDEX_0 = 0;

  /**
   * ATTR_SET_28, ATTR_SET_29 and ATTR_SET_30 are single-entry sets, so index 0 is their only valid
   * position.
   */
  public static final int[] ATTR_SET_29 = new int[] {2130969074};
  public static final int ATTR_SET_29_INDEX_0 = 0;

  public static final int[] ATTR_SET_30 = new int[] {2130968681};
  public static final int ATTR_SET_30_INDEX_0 = 0;

  /**
   * Ten ids forming a run with one value skipped. Position k holds 2130968851 + k for k up to 4,
   * and 2130968852 + k from k = 5, so position 9 reads 2130968861.
   */
  public static final int[] ATTR_SET_31 =
      new int[] {
        2130968851, 2130968852, 2130968853, 2130968854, 2130968855, 2130968857, 2130968858, 2130968859,
        2130968860, 2130968861
      };
  public static final int ATTR_SET_31_INDEX_0 = 0;
  public static final int ATTR_SET_31_INDEX_1 = 1;
  public static final int ATTR_SET_31_INDEX_2 = 2;
  public static final int ATTR_SET_31_INDEX_3 = 3;
  public static final int ATTR_SET_31_INDEX_4 = 4;
  public static final int ATTR_SET_31_INDEX_5 = 5;
  public static final int ATTR_SET_31_INDEX_6 = 6;
  public static final int ATTR_SET_31_INDEX_7 = 7;
  public static final int ATTR_SET_31_INDEX_8 = 8;
  public static final int ATTR_SET_31_INDEX_9 = 9;

  /**
   * Eight ids. 16843039 is at position 0 here and in ATTR_SET_3, but at 4 in ATTR_SET_5 and at 2
   * in ATTR_SET_27 and ATTR_SET_36.
   */
  public static final int[] ATTR_SET_32 =
      new int[] {
        16843039, 2130968612, 2130968636, 2130968659, 2130968662, 2130968663, 2130968934, 2130969235
      };
  public static final int ATTR_SET_32_INDEX_0 = 0;
  public static final int ATTR_SET_32_INDEX_1 = 1;
  public static final int ATTR_SET_32_INDEX_2 = 2;
  public static final int ATTR_SET_32_INDEX_3 = 3;
  public static final int ATTR_SET_32_INDEX_4 = 4;
  public static final int ATTR_SET_32_INDEX_5 = 5;
  public static final int ATTR_SET_32_INDEX_6 = 6;
  public static final int ATTR_SET_32_INDEX_7 = 7;

  /**
   * Twenty-six ids: position k holds 2130969521 + k for k up to 22, then one value is skipped, so
   * positions 23 to 25 hold 2130969522 + k, ending at 2130969547.
   */
  public static final int[] ATTR_SET_33 =
      new int[] {
        2130969521, 2130969522, 2130969523, 2130969524, 2130969525, 2130969526, 2130969527, 2130969528,
        2130969529, 2130969530, 2130969531, 2130969532, 2130969533, 2130969534, 2130969535, 2130969536,
        2130969537, 2130969538, 2130969539, 2130969540, 2130969541, 2130969542, 2130969543, 2130969545,
        2130969546, 2130969547
      };
  public static final int ATTR_SET_33_INDEX_0 = 0;
  public static final int ATTR_SET_33_INDEX_1 = 1;
  public static final int ATTR_SET_33_INDEX_2 = 2;
  public static final int ATTR_SET_33_INDEX_3 = 3;
  public static final int ATTR_SET_33_INDEX_4 = 4;
  public static final int ATTR_SET_33_INDEX_5 = 5;
  public static final int ATTR_SET_33_INDEX_6 = 6;
  public static final int ATTR_SET_33_INDEX_7 = 7;
  public static final int ATTR_SET_33_INDEX_8 = 8;
  public static final int ATTR_SET_33_INDEX_9 = 9;
  public static final int ATTR_SET_33_INDEX_10 = 10;
  public static final int ATTR_SET_33_INDEX_11 = 11;
  public static final int ATTR_SET_33_INDEX_12 = 12;
  public static final int ATTR_SET_33_INDEX_13 = 13;
  public static final int ATTR_SET_33_INDEX_14 = 14;
  public static final int ATTR_SET_33_INDEX_15 = 15;
  public static final int ATTR_SET_33_INDEX_16 = 16;
  public static final int ATTR_SET_33_INDEX_17 = 17;
  public static final int ATTR_SET_33_INDEX_18 = 18;
  public static final int ATTR_SET_33_INDEX_19 = 19;
  public static final int ATTR_SET_33_INDEX_20 = 20;
  public static final int ATTR_SET_33_INDEX_21 = 21;
  public static final int ATTR_SET_33_INDEX_22 = 22;
  public static final int ATTR_SET_33_INDEX_23 = 23;
  public static final int ATTR_SET_33_INDEX_24 = 24;
  public static final int ATTR_SET_33_INDEX_25 = 25;

  /**
   * Sixteen entries. Named positions are 0 to 10, 12 and 14; position 11 holds 16844165, 13 holds
   * 2130969014 and 15 holds 2130969586, each without a constant.
   */
  public static final int[] ATTR_SET_34 =
      new int[] {
        16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
        16843108, 16843692, 16844165, 2130969005, 2130969014, 2130969552, 2130969586
      };
  public static final int ATTR_SET_34_INDEX_0 = 0;
  public static final int ATTR_SET_34_INDEX_1 = 1;
  public static final int ATTR_SET_34_INDEX_2 = 2;
  public static final int ATTR_SET_34_INDEX_3 = 3;
  public static final int ATTR_SET_34_INDEX_4 = 4;
  public static final int ATTR_SET_34_INDEX_5 = 5;
  public static final int ATTR_SET_34_INDEX_6 = 6;
  public static final int ATTR_SET_34_INDEX_7 = 7;
  public static final int ATTR_SET_34_INDEX_8 = 8;
  public static final int ATTR_SET_34_INDEX_9 = 9;
  public static final int ATTR_SET_34_INDEX_10 = 10;
  public static final int ATTR_SET_34_INDEX_12 = 12;
  public static final int ATTR_SET_34_INDEX_14 = 14;

  /**
   * Another single-entry set, where index 0 is the only valid position.
   */
  public static final int[] ATTR_SET_35 = new int[] {2130969584};
  public static final int ATTR_SET_35_INDEX_0 = 0;

  /**
   * Sixty-five entries, positions 0 to 64, with five smaller ids first. Named positions are 0 to
   * 54 and 57 to 64, while 55 and 56 hold 2130969429 and 2130969432.
   */
  public static final int[] ATTR_SET_36 =
      new int[] {
        16842766, 16842906, 16843039, 16843071, 16843088, 2130968694, 2130968695, 2130968696, 2130968697,
        2130968698, 2130968699, 2130968700, 2130968701, 2130968702, 2130968703, 2130968704, 2130968862,
        2130968863, 2130968864, 2130968865, 2130968866, 2130968867, 2130968940, 2130968941, 2130968942,
        2130968943, 2130968944, 2130968945, 2130968951, 2130968952, 2130968953, 2130968954, 2130968955,
        2130968956, 2130968957, 2130968960, 2130969027, 2130969028, 2130969029, 2130969030, 2130969037,
        2130969038, 2130969039, 2130969040, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332,
        2130969349, 2130969350, 2130969351, 2130969371, 2130969372, 2130969373, 2130969429, 2130969432,
        2130969482, 2130969483, 2130969484, 2130969485, 2130969486, 2130969505, 2130969506, 2130969507
      };
  /**
   * With sixty-three named slots, inserting or removing one id near the front would shift almost
   * every constant below, so the array and these values have to change together.
   */
  public static final int ATTR_SET_36_INDEX_0 = 0;
  public static final int ATTR_SET_36_INDEX_1 = 1;
  public static final int ATTR_SET_36_INDEX_2 = 2;
  public static final int ATTR_SET_36_INDEX_3 = 3;
  public static final int ATTR_SET_36_INDEX_4 = 4;
  public static final int ATTR_SET_36_INDEX_5 = 5;
  public static final int ATTR_SET_36_INDEX_6 = 6;
  public static final int ATTR_SET_36_INDEX_7 = 7;
  public static final int ATTR_SET_36_INDEX_8 = 8;
  public static final int ATTR_SET_36_INDEX_9 = 9;
  public static final int ATTR_SET_36_INDEX_10 = 10;
  public static final int ATTR_SET_36_INDEX_11 = 11;
  public static final int ATTR_SET_36_INDEX_12 = 12;
  public static final int ATTR_SET_36_INDEX_13 = 13;
  public static final int ATTR_SET_36_INDEX_14 = 14;
  public static final int ATTR_SET_36_INDEX_15 = 15;
  public static final int ATTR_SET_36_INDEX_16 = 16;
  public static final int ATTR_SET_36_INDEX_17 = 17;
  public static final int ATTR_SET_36_INDEX_18 = 18;
  public static final int ATTR_SET_36_INDEX_19 = 19;
  public static final int ATTR_SET_36_INDEX_20 = 20;
  public static final int ATTR_SET_36_INDEX_21 = 21;
  public static final int ATTR_SET_36_INDEX_22 = 22;
  public static final int ATTR_SET_36_INDEX_23 = 23;
  public static final int ATTR_SET_36_INDEX_24 = 24;
  public static final int ATTR_SET_36_INDEX_25 = 25;
  public static final int ATTR_SET_36_INDEX_26 = 26;
  public static final int ATTR_SET_36_INDEX_27 = 27;
  public static final int ATTR_SET_36_INDEX_28 = 28;
  public static final int ATTR_SET_36_INDEX_29 = 29;
  public static final int ATTR_SET_36_INDEX_30 = 30;
  public static final int ATTR_SET_36_INDEX_31 = 31;
  public static final int ATTR_SET_36_INDEX_32 = 32;
  public static final int ATTR_SET_36_INDEX_33 = 33;
  public static final int ATTR_SET_36_INDEX_34 = 34;
  public static final int ATTR_SET_36_INDEX_35 = 35;
  public static final int ATTR_SET_36_INDEX_36 = 36;
  public static final int ATTR_SET_36_INDEX_37 = 37;
  public static final int ATTR_SET_36_INDEX_38 = 38;
  public static final int ATTR_SET_36_INDEX_39 = 39;
  public static final int ATTR_SET_36_INDEX_40 = 40;
  public static final int ATTR_SET_36_INDEX_41 = 41;
  public static final int ATTR_SET_36_INDEX_42 = 42;
  public static final int ATTR_SET_36_INDEX_43 = 43;
  public static final int ATTR_SET_36_INDEX_44 = 44;
  public static final int ATTR_SET_36_INDEX_45 = 45;
  public static final int ATTR_SET_36_INDEX_46 = 46;
  public static final int ATTR_SET_36_INDEX_47 = 47;
  public static final int ATTR_SET_36_INDEX_48 = 48;
  public static final int ATTR_SET_36_INDEX_49 = 49;
  public static final int ATTR_SET_36_INDEX_50 = 50;
  public static final int ATTR_SET_36_INDEX_51 = 51;
  public static final int ATTR_SET_36_INDEX_52 = 52;
  public static final int ATTR_SET_36_INDEX_53 = 53;
  public static final int ATTR_SET_36_INDEX_54 = 54;
  /**
   * The jump from 54 to 57 keeps each constant equal to its real slot; INDEX_57 reads 2130969482
   * and INDEX_64, the last slot, reads 2130969507.
   */
  public static final int ATTR_SET_36_INDEX_57 = 57;
  public static final int ATTR_SET_36_INDEX_58 = 58;
  public static final int ATTR_SET_36_INDEX_59 = 59;
  public static final int ATTR_SET_36_INDEX_60 = 60;
  public static final int ATTR_SET_36_INDEX_61 = 61;
  public static final int ATTR_SET_36_INDEX_62 = 62;
  public static final int ATTR_SET_36_INDEX_63 = 63;
  public static final int ATTR_SET_36_INDEX_64 = 64;

  /**
   * Three ids, and all three positions are named; 2130968946 and 2130968947 at positions 1 and 2
   * occur in no other set here.
   */
  public static final int[] ATTR_SET_37 = new int[] {16842804, 2130968946, 2130968947};
  public static final int ATTR_SET_37_INDEX_0 = 0;
  public static final int ATTR_SET_37_INDEX_1 = 1;
  public static final int ATTR_SET_37_INDEX_2 = 2;
}
