package unnamed;

/**
 * How an item is shown and edited.
 */
public enum ItemType
{
	/**
	 * PASSWORD rows always show as stars in ListItem.getValueText.
	 */
	TEXT, NUMBER, LIST, CHECKBOX, PASSWORD, BUTTON, OPEN_FILE, SAVE_FILE
}
