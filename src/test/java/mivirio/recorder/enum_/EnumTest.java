/*
 * Checks the lookup helpers of the enum tables: keyText from id to name, keyIndex and
 * keyIndexIgnoreCase from name to id, and getList building an IdList. ENUM_EmailSecurity's ids
 * start at zero and ENUM_MCPointConfigTokens' at one. ENUM_EmailSectionConfigTokens gives two
 * names the id 4, and keyText then returns the first of them.
 */
package mivirio.recorder.enum_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import unnamed.IdList;

public class EnumTest {

    @Test
    public void tableFromZeroLooksUpByIdAndText() {
        assertEquals("ENUM_Email_Security_TLS", ENUM_EmailSecurity.keyText(ENUM_EmailSecurity.ENUM_Email_Security_TLS));
        assertEquals(1, ENUM_EmailSecurity.keyIndex("ENUM_Email_Security_SSL"));
        assertEquals(1, ENUM_EmailSecurity.keyIndexIgnoreCase("enum_email_security_ssl"));
        // Exact-case keyIndex misses a lower-case name and returns -1, and an id past the end of
        // the table gives null from keyText.
        assertEquals(-1, ENUM_EmailSecurity.keyIndex("enum_email_security_ssl"));
        assertNull(ENUM_EmailSecurity.keyText(3));
    }

    @Test
    public void tableFromOneIsSearchedNotIndexed() {
        assertEquals("ENUM_MCPointDevice", ENUM_MCPointConfigTokens.keyText(ENUM_MCPointConfigTokens.ENUM_MCPointDevice));
        assertEquals(ENUM_MCPointConfigTokens.ENUM_MCPointDevice, ENUM_MCPointConfigTokens.keyIndex("ENUM_MCPointDevice"));
        IdList list = ENUM_MCPointConfigTokens.getList();
        // getList holds one entry per stringLookupTable row, and the first entry carries id 1.
        assertEquals(ENUM_MCPointConfigTokens.stringLookupTable.length, list.size());
        assertEquals("ENUM_MCPointConfigLineIdentifier", list.get(0).getName());
        assertEquals(1, list.get(0).getId());
    }

    @Test
    public void repeatedIdsGiveTheFirstMatch() {
        assertEquals("ENUM_EmailSectionServerPortNumberToken", ENUM_EmailSectionConfigTokens.keyText(4));
        assertEquals(4, ENUM_EmailSectionConfigTokens.keyIndex("ENUM_EmailSectionV2UsernameToken"));
        IdList list = ENUM_EmailSectionConfigTokens.getList();
        assertEquals(12, list.size());
        assertEquals("ENUM_EmailSectionV2PasswordToken", list.get(11).getName());
        // All twelve names are listed even though ids repeat; selecting the V2 security token by
        // name puts the selection at list position 9 while its id is 3.
        list.select("ENUM_EmailSectionV2SecurityToken");
        assertEquals(9, list.getSelectedIndex());
        assertEquals(3, list.getSelectedId());
    }
}
