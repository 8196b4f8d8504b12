package unnamed;

/**
 * A centred label for a line of information across a bar, such as the "Starting" notice shown
 * until the configuration arrives.
 */
public class InfoLabel extends TextLabel
{
	public InfoLabel(String text)
	{
		super(text);
		// Centring keeps the text in the middle of the bar whatever its length.
		setTextAlignment(CENTRE);
	}
}
