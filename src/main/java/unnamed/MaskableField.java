package unnamed;

/**
 * A text field that can hide what is typed behind an echo character.
 */
public interface MaskableField {

	/**
	 * Changes only the display; getEnteredText still gives the typed text.
	 */
	public void setEchoChar(char c);

	/**
	 * @return the text as entered, not masked.
	 */
	public String getEnteredText();
}
