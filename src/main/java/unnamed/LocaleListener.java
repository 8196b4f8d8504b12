package unnamed;

/** Told when the language changes, to relabel what it shows. */
public interface LocaleListener
{
	/**
	 * Listeners are registered through LayoutPanel.addLocaleListener.
	 */
	public void localeChanged();
}
