package unnamed;

import java.awt.AWTEvent;

/** Carries a numbered action through the AWT event queue to its ActionHandler component. */
public class UiActionEvent extends AWTEvent
{
	/**
	 * Above AWT's reserved range, so it does not collide with AWT's own event ids.
	 */
	public static final int ID = AWTEvent.RESERVED_ID_MAX + 101;

	private final int action;

	public UiActionEvent(Object source, int action)
	{
		super(source, ID);
		this.action = action;
	}

	public int getAction()
	{
		return action;
	}
}
