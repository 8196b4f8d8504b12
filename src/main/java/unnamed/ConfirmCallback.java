package unnamed;

/**
 * Run once an action has been signed (and authorised) or needs no signature.
 */
public interface ConfirmCallback {
    void confirmed();
}
