package unnamed;

/**
 * What pages need of a configured item (a math): its number, name, label and whether it is on.
 */
public final class ItemValue
{
	/**
	 * 1-based: MathItem.getItem passes index + 1.
	 */
	public final int number;
	public final String name;
	public final String label;
	public final boolean enabled;

	public ItemValue(int number, String name, String label, boolean enabled)
	{
		this.number = number;
		this.name = name;
		this.label = label;
		this.enabled = enabled;
	}
}
