package unnamed;

/**
 * Something whose window can close it from outside.
 */
public interface Killable {
    /**
     * ItemView uses it to forget the entered passwords.
     */
    void kill();
}
