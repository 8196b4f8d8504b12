package mivirio.recorder.enum_;

import unnamed.IdList;
import unnamed.IdListEntry;

/**
 * Base of the ENUM_ tables. Each table keeps an id array and a key text array that line up by
 * position. Ids may start at 1 or repeat, so a look-up searches the id array and the first match
 * wins.
 */
public class Enum {

    /**
     * Returns the key text of the first entry with id keyIdValue, or null when there is none.
     */
    public static String keyText(int keyIdValue, int[] keyIds, String[] stringLookupTable) {
        // The loop runs over keyIds, so the text array must be at least as long. Where an id
        // repeats, the later entries are never returned.
        for (int count = 0; count < keyIds.length; count++) {
            if (keyIds[count] == keyIdValue)
                return stringLookupTable[count];
        }
        return null;
    }

    /**
     * Returns the id of the first entry whose key text equals keyText, or -1 when there is none.
     */
    public static int keyIndex(String keyText, int[] keyIds, String[] stringLookupTable) {
        for (int count = 0; count < stringLookupTable.length; count++) {
            // The table entry is the receiver, so a null keyText gives no match. A null entry in
            // the table would throw a NullPointerException.
            if (stringLookupTable[count].equals(keyText))
                return keyIds[count];
        }
        return -1;
    }

    /**
     * The same as keyIndex, ignoring case.
     */
    public static int keyIndexIgnoreCase(String keyText, int[] keyIds, String[] stringLookupTable) {
        for (int count = 0; count < stringLookupTable.length; count++) {
            // Same rule as keyIndex: null keyText matches nothing, and the first match wins.
            if (stringLookupTable[count].equalsIgnoreCase(keyText))
                return keyIds[count];
        }
        return -1;
    }

    /**
     * One entry per array position, in array order: the key text with its id.
     */
    public static IdList getList(int[] keyIds, String[] stringLookupTable) {
        // Sized by the text array, so a shorter keyIds array throws
        // ArrayIndexOutOfBoundsException.
        IdListEntry[] entries = new IdListEntry[stringLookupTable.length];
        for (int count = 0; count < entries.length; count++)
            entries[count] = IdListEntry.create(stringLookupTable[count], keyIds[count]);
        return new IdList(entries);
    }
}
