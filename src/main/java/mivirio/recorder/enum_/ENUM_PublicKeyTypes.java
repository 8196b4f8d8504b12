/*
 * Maps the three public key ids to their key texts. The static block fills keyIds with 0, 1 and 2
 * and builds a parallel table of names. keyText and getList pass both arrays to Enum, which
 * searches keyIds and reads the text at the same position.
 */
package mivirio.recorder.enum_;

import unnamed.IdList;

/**
 * Kinds of foreign SSH public key the instrument accepts; ids 0 to 2 pick the key file.
 */
public final class ENUM_PublicKeyTypes extends Enum {

    public static final int ENUM_PublicKeyAPH = 0;
    public static final int ENUM_PublicKeyASH = 1;
    public static final int ENUM_PublicKeyUH = 2;
    public static final String ENUM_PublicKeyAPHKeyText = "ENUM_PublicKeyAPH";
    public static final String ENUM_PublicKeyASHKeyText = "ENUM_PublicKeyASH";
    public static final String ENUM_PublicKeyUHKeyText = "ENUM_PublicKeyUH";
    public static int[] keyIds;
    public static final String[] stringLookupTable;

    public static String keyText(int keyIdValue) {
        return Enum.keyText(keyIdValue, keyIds, stringLookupTable);
    }

    public static IdList getList() {
        return Enum.getList(keyIds, stringLookupTable);
    }

    static {
        // ENUM_PublicKeyUH + 1 gives 3 entries, so a kind added after it needs this bound and the
        // name table extended together.
        keyIds = new int[ENUM_PublicKeyUH + 1];
        for(int count = 0; count < keyIds.length; ++count)
            keyIds[count] = count;
        stringLookupTable = (new String[]{
            ENUM_PublicKeyAPHKeyText,
            ENUM_PublicKeyASHKeyText,
            ENUM_PublicKeyUHKeyText
        });
    }
}
