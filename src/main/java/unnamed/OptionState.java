package unnamed;

/**
 * The state of an item on screen. ENABLED/EDITABLE can be changed, DISABLED and READ_ONLY are
 * shown greyed or fixed, LOCKED is shown but held by a lock or licence, HIDDEN is not shown and
 * WRITE_ONLY is entered without showing its value (passwords).
 */
public enum OptionState
{
	ENABLED, EDITABLE, DISABLED, LOCKED, READ_ONLY, HIDDEN, WRITE_ONLY;

	/**
	 * True for the states in which the user may change the value.
	 */
	public boolean isEditable()
	{
		// WRITE_ONLY counts as editable, since its value is entered without being shown; LOCKED
		// and READ_ONLY do not.
		return this == ENABLED || this == EDITABLE || this == WRITE_ONLY;
	}
}
