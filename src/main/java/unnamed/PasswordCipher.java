package unnamed;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reversible encryption of the passwords kept in the security file (EP/ER fields).
 * AES-GCM with a random 12-byte nonce; the user slot is bound in as associated data, so a value
 * moved to another slot, or altered in any way, fails to decrypt. The stored text is lower-case
 * hex of nonce followed by cipher text and tag, so it holds no field or line separators.
 */
public final class PasswordCipher {
    /**
     * The 12-byte GCM nonce is stored at the front of the hex text.
     */
    private static final int NONCE_LENGTH = 12;
    private static final int TAG_BITS = 128;
    private static final SecureRandom random = new SecureRandom();
    private static final SecretKeySpec key = makeKey();

    private PasswordCipher() {
    }

    private static SecretKeySpec makeKey() {
        try {
            // The key is the first 16 bytes of a SHA-256 digest, so AES-128. The same text gives
            // the same key on every run, so stored values decrypt after a restart.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest("mivirio.recorder.security.uhs/passwords".getBytes("8859_1"));
            byte[] k = new byte[16];
            System.arraycopy(digest, 0, k, 0, 16);
            return new SecretKeySpec(k, "AES");
        } catch (Exception e) {
            throw new IllegalStateException("SHA-256 is always available");
        }
    }

    private static byte[] slotData(int userIndex) {
        // The slot index follows 'U' in big-endian order: slot 3 gives 'U', 0, 0, 0, 3.
        return new byte[] { 'U', (byte) (userIndex >> 24), (byte) (userIndex >> 16), (byte) (userIndex >> 8), (byte) userIndex };
    }

    public static String encrypt(byte[] plain, int userIndex) {
        try {
            byte[] nonce = new byte[NONCE_LENGTH];
            // A fresh nonce is drawn per call, so encrypting the same password twice gives
            // different text.
            random.nextBytes(nonce);
            Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
            c.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, nonce));
            c.updateAAD(slotData(userIndex));
            byte[] sealed = c.doFinal(plain);
            byte[] out = new byte[nonce.length + sealed.length];
            System.arraycopy(nonce, 0, out, 0, nonce.length);
            System.arraycopy(sealed, 0, out, nonce.length, sealed.length);
            // Hex doubles the length: a 12-byte nonce, an 8-byte password and the 16-byte tag that
            // doFinal appends give 72 characters.
            return Crypto.toHex(out);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("AES-GCM is always available");
        }
    }

    /**
     * Refuses text that is malformed, altered or stored for another slot.
     */
    public static byte[] decrypt(String stored, int userIndex) throws LocalizedException {
        int n = stored.length();
        // The shortest valid text is the nonce plus the tag with empty plain text: 2 × (12 + 16) =
        // 56 hex digits.
        if ((n % 2) != 0 || n < 2 * (NONCE_LENGTH + TAG_BITS / 8))
            throw refused();
        byte[] data = new byte[n / 2];
        for (int i = 0; i < data.length; i++) {
            int hi = Character.digit(stored.charAt(2 * i), 16);
            int lo = Character.digit(stored.charAt(2 * i + 1), 16);
            // Character.digit also accepts upper case, so upper-case hex reads back the same.
            if (hi < 0 || lo < 0)
                throw refused();
            data[i] = (byte) ((hi << 4) | lo);
        }
        try {
            Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
            c.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, data, 0, NONCE_LENGTH));
            c.updateAAD(slotData(userIndex));
            // doFinal checks the tag against the bytes and the slot data; any mismatch throws and
            // is refused.
            return c.doFinal(data, NONCE_LENGTH, data.length - NONCE_LENGTH);
        } catch (GeneralSecurityException e) {
            throw refused();
        }
    }

    private static LocalizedException refused() {
        return new LocalizedException(new ErrorCode("Stored password does not decrypt", "ENUM_SDBE_FileDamaged"));
    }
}
