package unnamed;

import java.awt.Frame;

/**
 * Something dialogs open over: it gives the frame that owns them.
 */
public interface DialogParent {

	/**
	 * The frame returned becomes the owner of dialogs opened over this.
	 */
	public Frame getDialogFrame();
}
