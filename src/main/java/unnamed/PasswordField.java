package unnamed;

/**
 * Password field. It prevents the user from seeing the entered password
 */

public final class PasswordField extends TextEntryField {

    /**
     * Maximum password length
     */
    public final int maxLength = 20;

    /**
     * The class constructor
     */
    public PasswordField() {
        setEchoChar('*');
    }

    /**
     * Returns maximum password length
     *
     * @return int maxLegth
     */
    @Override
	public int getMaxLength() {
        // This field-level limit is the same limit that isAcceptable enforces against the entered
        // text.
        return maxLength;
    }

    /**
     * Returns the character shown in place of the password
     *
     * @return char echo character
     */
    @Override
	public char getEchoChar() {
        // Matches the echo character set in the constructor.
        return '*';
    }

    /**
     * returns true, as the password is masked
     *
     * @return boolean true
     */
    public boolean isEchoEnabled() {
        return true;
    }

    /**
     * Returns column count
     *
     * @return int column count
     */
    public int getColumnCount() {
        return 4;
    }

    /**
     * Checks if the character is acceptable
     *
     * @return boolean cantype
     */

    public boolean isAcceptable(char c) {

        // Control characters such as backspace are always accepted, so the user can still edit at
        // the length limit.
        if (Character.isISOControl(c)) {
            return true;
        }

        // Printable characters are refused once 20 characters have been entered.
        return !(getEnteredText().length() >= maxLength);

    }
}
