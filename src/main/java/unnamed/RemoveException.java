package unnamed;

/**
 * Refuses the removal of a screen's items, e.g. when outstanding edits were neither applied nor
 * discarded.
 */
public class RemoveException extends Exception {
    /**
     * The reason is also written into the message: 2 gives "Screen items cannot be removed (2)".
     */
    public int reason;

    public RemoveException(int reason) {
        super("Screen items cannot be removed (" + reason + ")");
        this.reason = reason;
    }
}
