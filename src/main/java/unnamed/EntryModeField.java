package unnamed;

/**
 * A field whose entry mode can be chosen.
 */
public interface EntryModeField {

	/**
	 * Implemented by fields that accept an EntryMode such as STANDARD.
	 */
	public void setEntryMode(EntryMode mode);
}
