package unnamed;

/**
 * A security check refused an action (audit entry or signature); the message is a key.
 */
public class SecurityCheckException extends SecurityMessageException {
    public SecurityCheckException(String key) {
        // Only the key is kept; no message text is built here.
        super(key);
    }
}
