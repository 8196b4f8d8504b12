/*
 * Wraps an AWT checkbox with an empty label and reports its on/off state.
 */
package unnamed;

import java.awt.Checkbox;

/**
 * An on/off field.
 */
public class CheckBoxField extends Checkbox {

	public CheckBoxField(boolean checked) {
		super("", checked);
	}

	public boolean isChecked() {
		return getState();
	}
}
