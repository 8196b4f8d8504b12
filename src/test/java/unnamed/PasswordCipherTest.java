/*
 * Checks PasswordCipher and Crypto. Encryption must round-trip only for the slot it was made for,
 * and any altered text must be refused. Hashes must be hex and depend on the nonce. refused()
 * passes only when decrypt throws LocalizedException.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class PasswordCipherTest {
    private static void refused(String text, int slot) {
        try {
            PasswordCipher.decrypt(text, slot);
            fail("decrypted " + text);
        } catch (LocalizedException expected) {
        }
    }

    @Test
    public void reversibleForItsSlotOnly() throws Exception {
        // ISO 8859-1 turns each character, the accented one included, into a single byte.
        byte[] clear = "s3cr\u00e9t,pw".getBytes("8859_1");
        String stored = PasswordCipher.encrypt(clear, 5);
        assertTrue(stored.matches("[0-9a-f]+"));
        // Two encryptions of the same bytes differ, yet each decrypts.
        assertFalse(stored.equals(PasswordCipher.encrypt(clear, 5)));
        assertArrayEquals(clear, PasswordCipher.decrypt(stored, 5));
        refused(stored, 6);
        char[] altered = stored.toCharArray();
        // Character 40 is swapped between '0' and '1', so the text stays hex but is altered, and
        // it is refused.
        altered[40] = altered[40] == '0' ? '1' : '0';
        refused(new String(altered), 5);
        // Text cut short by two characters and text that is not hex are both refused.
        refused(stored.substring(2), 5);
        refused("zz", 5);
    }

    @Test
    public void hashIsOneWayAndSalted() {
        String h = Crypto.hash("pw", "nonce123");
        // Sixty-four hex characters; the hash changes when only the nonce changes.
        assertTrue(h.matches("[0-9a-f]{64}"));
        assertFalse(h.equals(Crypto.hash("pw", "nonce124")));
        assertTrue(Crypto.randomString(8).matches("[A-Za-z0-9]{8}"));
    }
}
