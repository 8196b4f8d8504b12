package unnamed;

/**
 * A configuration error carrying a message key. It is unchecked, so screens can raise it from
 * any item handler and the screen catches it to show the key's text.
 */
public class ConfigError extends RuntimeException {
    public String key;
    public int code;

    public ConfigError(String key, int code) {
        super(key);
        this.key = key;
        this.code = code;
    }

    /**
     * Gives the key's translated text. getMessage still returns the raw key.
     */
    public String getLocalizedMessage() {
        return Messages.get(key);
    }
}
