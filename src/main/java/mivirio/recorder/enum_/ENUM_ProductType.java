/*
 * Assigns ids 0 to 41 to the product types and adds a count entry of 42. Each id is paired with a
 * key text equal to its constant's name in two arrays, ids and stringLookupTable, matched by
 * position. keyText turns an id into its text and getList builds an IdList from the two arrays,
 * both through the shared Enum helpers. Adding a type takes a new constant, a new key text, a new
 * slot in both arrays just before the count entry, and a raised count.
 */
package mivirio.recorder.enum_;

import unnamed.IdList;

/**
 * Product types of the configurations the database handles; the key text is the name of the
 * configuration descriptor for that product.
 * Each key text is the name of its constant; the last entry is the count.
 */
public final class ENUM_ProductType extends Enum
{
	/**
	 * Ids run consecutively from 0, so ids[i] equals i for every entry, including the count at
	 * position 42.
	 */
	public static final int ENUM_Product00 = 0;
	public static final int ENUM_Product01 = 1;
	public static final int ENUM_Product02 = 2;
	public static final int ENUM_Product03 = 3;
	public static final int ENUM_Product04 = 4;
	public static final int ENUM_Product05 = 5;
	public static final int ENUM_Product06 = 6;
	public static final int ENUM_Product07 = 7;
	public static final int ENUM_Product08 = 8;
	public static final int ENUM_Product09 = 9;
	public static final int ENUM_Product10 = 10;
	public static final int ENUM_Product11 = 11;
	public static final int ENUM_Product12 = 12;
	public static final int ENUM_Product13 = 13;
	public static final int ENUM_Product14 = 14;
	public static final int ENUM_Product15 = 15;
	public static final int ENUM_Product16 = 16;
	public static final int ENUM_Product17 = 17;
	public static final int ENUM_Product18 = 18;
	public static final int ENUM_Product19 = 19;
	public static final int ENUM_Product20 = 20;
	public static final int ENUM_Product21 = 21;
	public static final int ENUM_Product22 = 22;
	public static final int ENUM_Product23 = 23;
	public static final int ENUM_Product24 = 24;
	public static final int ENUM_Product25 = 25;
	public static final int ENUM_Product26 = 26;
	public static final int ENUM_Product27 = 27;
	public static final int ENUM_Product28 = 28;
	public static final int ENUM_Product29 = 29;
	public static final int ENUM_Product30 = 30;
	public static final int ENUM_Product31 = 31;
	public static final int ENUM_Product32 = 32;
	public static final int ENUM_Product33 = 33;
	public static final int ENUM_Product34 = 34;
	public static final int ENUM_Product35 = 35;
	public static final int ENUM_Product36 = 36;
	public static final int ENUM_Product37 = 37;
	public static final int ENUM_Product38 = 38;
	public static final int ENUM_Product39 = 39;
	public static final int ENUM_Product40 = 40;
	public static final int ENUM_Product41 = 41;
	/**
	 * The count is one more than the highest id, 41. It is also the last entry of both arrays, so
	 * each array holds 43 entries, not 42.
	 */
	public static final int ENUM_numberOfProductTypes = 42;

	/**
	 * The two-digit suffix matches the constant's value. For example, id 7 pairs with
	 * ENUM_Product07.
	 */
	public static final String ENUM_Product00KeyText = "ENUM_Product00";
	public static final String ENUM_Product01KeyText = "ENUM_Product01";
	public static final String ENUM_Product02KeyText = "ENUM_Product02";
	public static final String ENUM_Product03KeyText = "ENUM_Product03";
	public static final String ENUM_Product04KeyText = "ENUM_Product04";
	public static final String ENUM_Product05KeyText = "ENUM_Product05";
	public static final String ENUM_Product06KeyText = "ENUM_Product06";
	public static final String ENUM_Product07KeyText = "ENUM_Product07";
	public static final String ENUM_Product08KeyText = "ENUM_Product08";
	public static final String ENUM_Product09KeyText = "ENUM_Product09";
	public static final String ENUM_Product10KeyText = "ENUM_Product10";
	public static final String ENUM_Product11KeyText = "ENUM_Product11";
	public static final String ENUM_Product12KeyText = "ENUM_Product12";
	public static final String ENUM_Product13KeyText = "ENUM_Product13";
	public static final String ENUM_Product14KeyText = "ENUM_Product14";
	public static final String ENUM_Product15KeyText = "ENUM_Product15";
	public static final String ENUM_Product16KeyText = "ENUM_Product16";
	public static final String ENUM_Product17KeyText = "ENUM_Product17";
	public static final String ENUM_Product18KeyText = "ENUM_Product18";
	public static final String ENUM_Product19KeyText = "ENUM_Product19";
	public static final String ENUM_Product20KeyText = "ENUM_Product20";
	public static final String ENUM_Product21KeyText = "ENUM_Product21";
	public static final String ENUM_Product22KeyText = "ENUM_Product22";
	public static final String ENUM_Product23KeyText = "ENUM_Product23";
	public static final String ENUM_Product24KeyText = "ENUM_Product24";
	public static final String ENUM_Product25KeyText = "ENUM_Product25";
	public static final String ENUM_Product26KeyText = "ENUM_Product26";
	public static final String ENUM_Product27KeyText = "ENUM_Product27";
	public static final String ENUM_Product28KeyText = "ENUM_Product28";
	public static final String ENUM_Product29KeyText = "ENUM_Product29";
	public static final String ENUM_Product30KeyText = "ENUM_Product30";
	public static final String ENUM_Product31KeyText = "ENUM_Product31";
	public static final String ENUM_Product32KeyText = "ENUM_Product32";
	public static final String ENUM_Product33KeyText = "ENUM_Product33";
	public static final String ENUM_Product34KeyText = "ENUM_Product34";
	public static final String ENUM_Product35KeyText = "ENUM_Product35";
	public static final String ENUM_Product36KeyText = "ENUM_Product36";
	public static final String ENUM_Product37KeyText = "ENUM_Product37";
	public static final String ENUM_Product38KeyText = "ENUM_Product38";
	public static final String ENUM_Product39KeyText = "ENUM_Product39";
	public static final String ENUM_Product40KeyText = "ENUM_Product40";
	public static final String ENUM_Product41KeyText = "ENUM_Product41";
	/**
	 * This is the key text of the count entry. It sits at position 42, beside the count id, after
	 * the 42 product texts.
	 */
	public static final String ENUM_numberOfProductTypesKeyText = "ENUM_numberOfProductTypes";

	/**
	 * Written out four ids to a row, in id order. Position i holds id i, and the count 42 closes
	 * the list at position 42.
	 */
	public static int[] ids = {
			ENUM_Product00, ENUM_Product01, ENUM_Product02, ENUM_Product03,
			ENUM_Product04, ENUM_Product05, ENUM_Product06, ENUM_Product07,
			ENUM_Product08, ENUM_Product09, ENUM_Product10, ENUM_Product11,
			ENUM_Product12, ENUM_Product13, ENUM_Product14, ENUM_Product15,
			ENUM_Product16, ENUM_Product17, ENUM_Product18, ENUM_Product19,
			ENUM_Product20, ENUM_Product21, ENUM_Product22, ENUM_Product23,
			ENUM_Product24, ENUM_Product25, ENUM_Product26, ENUM_Product27,
			ENUM_Product28, ENUM_Product29, ENUM_Product30, ENUM_Product31,
			ENUM_Product32, ENUM_Product33, ENUM_Product34, ENUM_Product35,
			ENUM_Product36, ENUM_Product37, ENUM_Product38, ENUM_Product39,
			ENUM_Product40, ENUM_Product41, ENUM_numberOfProductTypes };

	/**
	 * Must keep the same order and length as ids, 43 entries. Shifting one text moves every later
	 * product to the wrong name: dropping ENUM_Product05KeyText would pair id 5 with
	 * ENUM_Product06 and leave id 42 with no text.
	 */
	public static final String[] stringLookupTable = {
			ENUM_Product00KeyText, ENUM_Product01KeyText, ENUM_Product02KeyText, ENUM_Product03KeyText,
			ENUM_Product04KeyText, ENUM_Product05KeyText, ENUM_Product06KeyText, ENUM_Product07KeyText,
			ENUM_Product08KeyText, ENUM_Product09KeyText, ENUM_Product10KeyText, ENUM_Product11KeyText,
			ENUM_Product12KeyText, ENUM_Product13KeyText, ENUM_Product14KeyText, ENUM_Product15KeyText,
			ENUM_Product16KeyText, ENUM_Product17KeyText, ENUM_Product18KeyText, ENUM_Product19KeyText,
			ENUM_Product20KeyText, ENUM_Product21KeyText, ENUM_Product22KeyText, ENUM_Product23KeyText,
			ENUM_Product24KeyText, ENUM_Product25KeyText, ENUM_Product26KeyText, ENUM_Product27KeyText,
			ENUM_Product28KeyText, ENUM_Product29KeyText, ENUM_Product30KeyText, ENUM_Product31KeyText,
			ENUM_Product32KeyText, ENUM_Product33KeyText, ENUM_Product34KeyText, ENUM_Product35KeyText,
			ENUM_Product36KeyText, ENUM_Product37KeyText, ENUM_Product38KeyText, ENUM_Product39KeyText,
			ENUM_Product40KeyText, ENUM_Product41KeyText, ENUM_numberOfProductTypesKeyText };

	/**
	 * Hands the id and both tables to Enum.keyText. For id 12 the match is at position 12, whose
	 * text is ENUM_Product12.
	 */
	public static String keyText(int idx)
	{
		return Enum.keyText(idx, ids, stringLookupTable);
	}

	/**
	 * Builds an IdList through Enum.getList from the same pair of arrays. Both arrays carry the
	 * count entry at position 42 besides the 42 product entries.
	 */
	public static IdList getList()
	{
		return Enum.getList(ids, stringLookupTable);
	}
}
