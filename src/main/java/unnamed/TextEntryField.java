package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * A text field that takes typed entry up to its maximum length, and can hide
 * it behind an echo character.
 */
public class TextEntryField extends TextFieldBase implements MaskableField {

	public TextEntryField() {
		addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent e) {
				// Consuming the key event drops the character before the field inserts it.
				if (!isAcceptable(e.getKeyChar())) {
					e.consume();
				}
			}
		});
	}

	/**
	 * @return the most characters the field takes: its field width, if set.
	 */
	public int getMaxLength() {
		// A field width of 0 or less means no limit.
		return fieldWidth > 0 ? fieldWidth : Integer.MAX_VALUE;
	}

	/**
	 * @return whether a typed character is taken: control characters always,
	 * others while the content is shorter than the maximum length.
	 */
	public boolean isAcceptable(char c) {
		if (Character.isISOControl(c)) {
			return true;
		}
		// The full length counts even when typing would replace a selection. Pasted text does not
		// pass through this check.
		return getEnteredText().length() < getMaxLength();
	}

	public String getEnteredText() {
		return getText();
	}
}
