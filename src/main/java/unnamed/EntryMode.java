package unnamed;

/**
 * How a field takes its entry.
 */
public class EntryMode {

	/**
	 * Typed entry, character by character.
	 */
	public static final EntryMode STANDARD = new EntryMode("STANDARD");

	public final String name;

	/**
	 * The constructor is private, so the constants are the only instances and compare by identity.
	 */
	private EntryMode(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
