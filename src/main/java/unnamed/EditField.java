package unnamed;

/**
 * A plain text field of a dialog, known by its field id.
 */
public class EditField extends TextFieldBase {

	/**
	 * Lets a dialog tell its fields apart; it is 0 until setFieldId is called.
	 */
	public int fieldId;

	public EditField() {
	}

	public void setFieldId(int id) {
		fieldId = id;
	}
}
