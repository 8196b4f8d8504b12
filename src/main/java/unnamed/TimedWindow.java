package unnamed;

/**
 * Shows a popup window (a menu, a batch dialog) with a timeout, a close mode and buttons, and
 * tells a selection listener what became of it: onDisconnect when a key of the window is
 * chosen (before the key's own listeners run), onTimeout when it times out, and onError when
 * it closes with nothing chosen.
 */
public class TimedWindow implements DialogHandle
{
	private final Popup popup;

	private TimedWindow(Popup popup)
	{
		this.popup = popup;
	}

	/** A handle for the popup, or null when there is no popup. */
	public static TimedWindow wrap(Popup popup)
	{
		// Every method below assumes a popup, so a null popup gives a null handle for the caller
		// to check.
		return (popup == null) ? null : new TimedWindow(popup);
	}

	public void setTimeout(int seconds)
	{
		popup.setTimeout(seconds);
	}

	public void setCloseMode(int mode)
	{
		popup.setCloseMode(mode);
	}

	public void setButtons(int mask)
	{
		popup.setButtons(mask);
	}

	public void setStyle(int style)
	{
		popup.setStyle(style);
	}

	public void setSelectionListener(EmptyListener listener)
	{
		popup.setSelectionListener(listener);
	}

	public void display()
	{
		popup.show();
	}

	public void displayNow()
	{
		// Shows the popup the same way display does.
		popup.show();
	}
}
