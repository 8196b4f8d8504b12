package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * A field that takes a number between a minimum and a maximum. Only digits,
 * sign and decimal point can be typed; a value out of range, or one that is
 * not a number, is put back to the last good value when the field loses the
 * focus.
 */
public class NumericField extends EditField implements EntryModeField {

	public int maxLength;
	public int digits;
	public double min;
	public double max;
	public EntryMode entryMode = EntryMode.STANDARD;
	/**
	 * Empty until a valid value is seen, so leaving the field with bad text before then clears it.
	 */
	public String lastGood = "";

	/**
	 * @param maxLength most characters taken
	 * @param label the name of the field
	 * @param digits most digits before the decimal point
	 */
	public NumericField(int maxLength, String label, int digits, double min, double max) {
		this.maxLength = maxLength;
		this.digits = digits;
		this.min = min;
		this.max = max;
		setName(label);
		addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent e) {
				char c = e.getKeyChar();
				// Control keys such as backspace and delete always pass, even at full length.
				if (Character.isISOControl(c)) {
					return;
				}
				// Sign and point may be typed anywhere and any number of times; the value is
				// checked only on focus loss.
				if (!(Character.isDigit(c) || c == '-' || c == '.') || getText().length() >= NumericField.this.maxLength) {
					e.consume();
				}
			}
		});
		addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				if (isValidValue(getText())) {
					lastGood = getText();
				}
				else {
					setText(lastGood);
				}
			}
		});
	}

	public void setContent(String text) {
		super.setContent(text);
		// A bad content is still shown, but lastGood keeps the previous good value.
		if (isValidValue(getText())) {
			lastGood = getText();
		}
	}

	public void setEntryMode(EntryMode mode) {
		entryMode = mode;
	}

	/**
	 * @return whether the text is a number in range with no more than the
	 * allowed digits before the decimal point.
	 */
	public boolean isValidValue(String text) {
		try {
			double value = Double.parseDouble(text.trim());
			// The sign is not counted: "-123.4" has 3 digits before the point.
			String whole = text.trim().replace("-", "");
			int point = whole.indexOf('.');
			int wholeDigits = point == -1 ? whole.length() : point;
			// NaN fails both range comparisons, so it is never valid.
			return value >= min && value <= max && wholeDigits <= digits;
		}
		catch (NumberFormatException e) {
			return false;
		}
	}
}
