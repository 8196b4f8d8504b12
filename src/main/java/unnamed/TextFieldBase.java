package unnamed;

import java.awt.TextField;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Base of the dialog text fields: content, width in characters, whether
 * entry is allowed, and where the cursor goes (cursor mode 1: at the end of
 * the content, 0: at the start).
 */
public abstract class TextFieldBase extends TextField {

	/**
	 * Fields wider than this many characters scroll within it.
	 */
	public static final int MAX_VISIBLE_COLUMNS = 16;

	public int fieldWidth = 0;
	public int cursorMode = 0;

	public TextFieldBase() {
		addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				// On every focus gain the cursor goes back to the start or end as cursorMode says.
				placeCursor();
			}
		});
	}

	public void setEntryEnabled(boolean enabled) {
		setEditable(enabled);
	}

	/**
	 * @param width the number of characters the field holds
	 */
	public void setFieldWidth(int width) {
		fieldWidth = width;
		// Only the visible columns are capped. Width 40 shows 16 columns and scrolls; width 8
		// shows 8.
		setColumns(Math.min(width, MAX_VISIBLE_COLUMNS));
	}

	public void setCursorMode(int mode) {
		cursorMode = mode;
		placeCursor();
	}

	public void setContent(String text) {
		// Null is stored as empty, so getContent never returns null after this.
		setText(text == null ? "" : text);
		placeCursor();
	}

	/**
	 * @return the content as entered.
	 */
	public String getContent() {
		return getText();
	}

	private void placeCursor() {
		// Any mode other than 1 puts the cursor at the start.
		setCaretPosition(cursorMode == 1 ? getText().length() : 0);
	}
}
