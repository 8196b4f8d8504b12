package unnamed;

/**
 * A label whose text is aligned 0 left, 1 centre, 2 right.
 */
public interface AlignedLabel {

	/**
	 * Values other than 0, 1 and 2 have no meaning given here.
	 */
	public void setTextAlignment(int alignment);
}
