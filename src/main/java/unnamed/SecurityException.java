/*
 * Security error whose message is either key text from ENUM_SectionDatabaseException for an error
 * id or plain text. Within this package it takes the place of java.lang.SecurityException for
 * unqualified uses.
 */
package unnamed;

import mivirio.recorder.enum_.ENUM_SectionDatabaseException;

public class SecurityException extends SecurityMessageException {
    public int errorCode;

    public SecurityException(int errorId) {
        super(ENUM_SectionDatabaseException.keyText(errorId));
        errorCode = errorId;
    }

    public SecurityException(String message) {
        super(message);
        errorCode = -1;
    }

    @Override
    public String getLocalizedMessage() {
        if (errorCode == -1) {
            return getMessage();
        } else {
            // Coded messages are looked up once more through Messages.
            return Messages.get(getMessage());
        }
    }
}
