package unnamed;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * One-way hashing for login proofs and stored remote-connect passwords.
 * hash(text, salt) = lower-case hex of SHA-256 over the UTF-8 bytes of salt followed by text.
 */
public final class Crypto {
    private static final SecureRandom random = new SecureRandom();
    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private Crypto() {
    }

    public static String hash(String text, String salt) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            // The salt goes first, so swapping the order of the two updates changes every hash.
            md.update(salt.getBytes("UTF-8"));
            md.update(text.getBytes("UTF-8"));
            return toHex(md.digest());
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256 and UTF-8, so neither catch is reached in
            // practice.
            throw new IllegalStateException("SHA-256 is always available");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException("UTF-8 is always available");
        }
    }

    /**
     * A random nonce of n letters and digits.
     */
    public static String randomString(int n) {
        StringBuffer sb = new StringBuffer(n);
        for (int i = 0; i < n; i++)
            sb.append(ALPHABET.charAt(random.nextInt(ALPHABET.length())));
        return sb.toString();
    }

    static String toHex(byte[] data) {
        StringBuffer sb = new StringBuffer(data.length * 2);
        for (int i = 0; i < data.length; i++) {
            // Masking after the shift drops the sign bits of negative bytes: for example, byte -1
            // gives "ff" and byte 10 gives "0a".
            sb.append(Character.forDigit((data[i] >> 4) & 15, 16));
            sb.append(Character.forDigit(data[i] & 15, 16));
        }
        return sb.toString();
    }
}
