/*
 * Lists three email security modes, none, SSL and TLS, with ids 0, 1 and 2 and key texts equal to
 * their names. Lookups pass the two arrays built in the static block to Enum's helpers.
 */
package mivirio.recorder.enum_;

import unnamed.IdList;

public final class ENUM_EmailSecurity extends Enum {

    public static final int ENUM_Email_Security_None = 0;
    public static final int ENUM_Email_Security_SSL = 1;
    public static final int ENUM_Email_Security_TLS = 2;
    public static final String ENUM_Email_Security_NoneKeyText = "ENUM_Email_Security_None";
    public static final String ENUM_Email_Security_SSLKeyText = "ENUM_Email_Security_SSL";
    public static final String ENUM_Email_Security_TLSKeyText = "ENUM_Email_Security_TLS";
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
        // The length is the highest id plus one, which is 3, and the loop fills it with 0, 1 and
        // 2, so each id equals its position in both arrays.
        keyIds = new int[ENUM_Email_Security_TLS + 1];
        for(int count = 0; count < keyIds.length; ++count)
            keyIds[count] = count;
        // Texts follow id order, so stringLookupTable[1] is the SSL text, matching keyIds[1] = 1.
        stringLookupTable = (new String[]{
            ENUM_Email_Security_NoneKeyText, ENUM_Email_Security_SSLKeyText, ENUM_Email_Security_TLSKeyText
        });
    }
}
