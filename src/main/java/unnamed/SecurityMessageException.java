/*
 * Exception whose message is a key that getLocalizedMessage looks up through Messages.
 */
package unnamed;

public class SecurityMessageException extends Exception {
    public SecurityMessageException(String message) {
        super(message);
    }

    public String getLocalizedMessage() {
        return Messages.get(getMessage());
    }
}
