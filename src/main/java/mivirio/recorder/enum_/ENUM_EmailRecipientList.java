/*
 * Names ten email recipient slots, with ids 0 to 9, plus a count constant with id 10, and maps
 * each id to a key text equal to its name. The static block fills keyIds and stringLookupTable in
 * step, so index i in both arrays describes the same constant. The lookup methods pass both arrays
 * to Enum's static helpers and add no logic of their own.
 */
package mivirio.recorder.enum_;

import unnamed.IdList;

public final class ENUM_EmailRecipientList extends Enum {

    /**
     * Slot ids start at 0, so a slot id can also serve as a zero-based index among the ten
     * recipients.
     */
    public static final int ENUM_emailRecipient1 = 0;
    public static final int ENUM_emailRecipient2 = 1;
    public static final int ENUM_emailRecipient3 = 2;
    public static final int ENUM_emailRecipient4 = 3;
    public static final int ENUM_emailRecipient5 = 4;
    public static final int ENUM_emailRecipient6 = 5;
    public static final int ENUM_emailRecipient7 = 6;
    public static final int ENUM_emailRecipient8 = 7;
    public static final int ENUM_emailRecipient9 = 8;
    public static final int ENUM_emailRecipient10 = 9;
    /**
     * The count constant is also placed in keyIds and stringLookupTable like any other key, which
     * makes it the eleventh entry in both arrays.
     */
    public static final int ENUM_numberOfRecipients = 10;
    public static final String ENUM_emailRecipient1KeyText = "ENUM_emailRecipient1";
    public static final String ENUM_emailRecipient2KeyText = "ENUM_emailRecipient2";
    public static final String ENUM_emailRecipient3KeyText = "ENUM_emailRecipient3";
    public static final String ENUM_emailRecipient4KeyText = "ENUM_emailRecipient4";
    public static final String ENUM_emailRecipient5KeyText = "ENUM_emailRecipient5";
    public static final String ENUM_emailRecipient6KeyText = "ENUM_emailRecipient6";
    public static final String ENUM_emailRecipient7KeyText = "ENUM_emailRecipient7";
    public static final String ENUM_emailRecipient8KeyText = "ENUM_emailRecipient8";
    public static final String ENUM_emailRecipient9KeyText = "ENUM_emailRecipient9";
    public static final String ENUM_emailRecipient10KeyText = "ENUM_emailRecipient10";
    public static final String ENUM_numberOfRecipientsKeyText = "ENUM_numberOfRecipients";
    public static int[] keyIds;
    public static final String[] stringLookupTable;

    public static String keyText(int keyIdValue) {
        return Enum.keyText(keyIdValue, keyIds, stringLookupTable);
    }

    public static int keyIndex(String keyText) {
        return Enum.keyIndex(keyText, keyIds, stringLookupTable);
    }

    public static int keyIndexIgnoreCase(String keyText) {
        return Enum.keyIndexIgnoreCase(keyText, keyIds, stringLookupTable);
    }

    public static IdList getList() {
        return Enum.getList(keyIds, stringLookupTable);
    }

    static {
        // Because ids start at 0, the length is the count plus one so that the count's own id
        // fits: 10 + 1 gives 11 slots, which the loop fills with 0..10.
        keyIds = new int[ENUM_numberOfRecipients + 1];

        for(int count = 0; count < keyIds.length; ++count)
            keyIds[count] = count;

        // Eleven texts in id order. Index 10 is the count constant's text, which matches
        // keyIds[10] = 10.
        stringLookupTable = (new String[]{
            ENUM_emailRecipient1KeyText, ENUM_emailRecipient2KeyText, ENUM_emailRecipient3KeyText, ENUM_emailRecipient4KeyText, ENUM_emailRecipient5KeyText, ENUM_emailRecipient6KeyText, ENUM_emailRecipient7KeyText, ENUM_emailRecipient8KeyText, ENUM_emailRecipient9KeyText, ENUM_emailRecipient10KeyText, 
            ENUM_numberOfRecipientsKeyText
        });
    }
}
