package unnamed;

/**
 * A popup ready to be shown: a message box, or any popup window wrapped by TimedWindow.
 * display() shows it in turn (message boxes wait for the one on screen), displayNow() at once.
 * The timeout is in seconds (0: stays up); buttons, style and close mode are as Popup describes.
 */
public interface DialogHandle
{
	void display();

	/**
	 * Skips the queue that display() waits in for message boxes.
	 */
	void displayNow();

	void setTimeout(int seconds);

	void setCloseMode(int mode);

	void setButtons(int mask);

	void setStyle(int style);
}
