/*
 * Numbers two kinds of EtherNet/IP config line, implicit input and implicit output table entries,
 * as 0 and 1, plus a count constant with id 2. Each has a key text equal to its name. Lookups go
 * through Enum with the arrays filled in the static block.
 */
package mivirio.recorder.enum_;

import unnamed.IdList;

public final class ENUM_EthernetIPConfigLineId extends Enum {

    public static final int ENUM_ImplicitInputTableEntry = 0;
    public static final int ENUM_ImplicitOutputTableEntry = 1;
    public static final int ENUM_numberOfEthernetIPConfigLineType = 2;
    public static final String ENUM_ImplicitInputTableEntryKeyText = "ENUM_ImplicitInputTableEntry";
    public static final String ENUM_ImplicitOutputTableEntryKeyText = "ENUM_ImplicitOutputTableEntry";
    public static final String ENUM_numberOfEthernetIPConfigLineTypeKeyText = "ENUM_numberOfEthernetIPConfigLineType";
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
        // The length is the count plus one, which is 3, because ids start at 0. The loop fills 0,
        // 1 and 2, and the last of these is the count constant's own id.
        keyIds = new int[ENUM_numberOfEthernetIPConfigLineType + 1];

        for(int count = 0; count < keyIds.length; ++count)
            keyIds[count] = count;

        // Three texts in id order, ending with the count constant, so index i matches keyIds[i].
        stringLookupTable = (new String[]{
            ENUM_ImplicitInputTableEntryKeyText, ENUM_ImplicitOutputTableEntryKeyText, ENUM_numberOfEthernetIPConfigLineTypeKeyText
        });
    }
}
