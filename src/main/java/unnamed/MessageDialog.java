package unnamed;

import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * A message box: a title, a message and a row of buttons (see Popup for the button mask and
 * the response). Titles and messages given as message keys are translated; text that is no key
 * shows as given. display() queues the box behind the one on screen, highest priority first;
 * show() puts it up at once, showModal() waits for the answer.
 */
public class MessageDialog extends Popup implements DialogHandle
{
	/** Priority of boxes that go ahead of all others waiting. */
	public static final int PRIORITY = 10;

	/** Boxes waiting for display(), highest priority first. */
	private static final Vector queue = new Vector();
	/** The box display() has on screen. */
	private static MessageDialog current;

	private final String text;
	private int priority = 0;
	private ActionListener listener;

	private MessageDialog(String title, String text, int buttons, int defaultResponse)
	{
		// A null or empty title shows as empty; any other title is looked up as a message key.
		super((title == null || title.length() == 0) ? "" : Messages.get(title));
		this.text = text;
		setButtons(buttons);
		setDefaultResponse(defaultResponse);
		setOptions(2);
		WrappingTextArea area = new WrappingTextArea(true, UiConfig.getInt("MessageColumns", 36));
		area.setFont((UiConfig.messageFont != null) ? UiConfig.messageFont : UiConfig.defaultFont);
		area.setForeground(ColorPalette.text);
		area.setFramed(false);
		area.setMessage(text);
		getContentArea().setLayout(new java.awt.BorderLayout());
		getContentArea().add(area, java.awt.BorderLayout.CENTER);
	}

	public static MessageDialog create(String title, String message, int buttons, int defaultResponse)
	{
		// A null message stays null, so show() puts nothing up and display() drops the box.
		return new MessageDialog(title, (message == null) ? null : Messages.get(message), buttons, defaultResponse);
	}

	public static MessageDialog create(String title, StringBuffer text, int buttons, int defaultResponse)
	{
		// Text given as a buffer is shown as it is, not looked up as a key.
		return new MessageDialog(title, text.toString(), buttons, defaultResponse);
	}

	/** A box reporting an error: the exception's (translated) message. */
	public static MessageDialog create(String title, Throwable error, int buttons, int defaultResponse)
	{
		// With no message the exception's toString() is shown, so the box is never empty.
		String text = error.getLocalizedMessage();
		return new MessageDialog(title, (text == null) ? error.toString() : text, buttons, defaultResponse);
	}

	/** The message's {0} is replaced by the argument. */
	public static MessageDialog create(String title, String message, String arg, int buttons, int defaultResponse)
	{
		return new MessageDialog(title, format(message, new Object[] { arg }), buttons, defaultResponse);
	}

	/** The message's {0} and {1} are replaced by the arguments. */
	public static MessageDialog create(String title, String message, String arg1, String arg2, int buttons, int defaultResponse)
	{
		return new MessageDialog(title, format(message, new Object[] { arg1, arg2 }), buttons, defaultResponse);
	}

	/** Formats the message; when it has no place for the arguments they follow it. */
	private static String format(String message, Object[] args)
	{
		String pattern = Messages.get(message);
		String text = MessageFormatter.format(pattern, args);
		// An unchanged result means the message had no places for the arguments, so they are
		// appended: "Saved" with "A" gives "Saved A".
		if (text.equals(pattern))
		{
			StringBuffer sb = new StringBuffer(text);
			for (int i = 0; i < args.length; i++)
			{
				sb.append(' ').append(args[i]);
			}
			text = sb.toString();
		}
		return text;
	}

	/** Drops the boxes still waiting to be shown. */
	public static void purgeHidden()
	{
		// Only waiting boxes are dropped; the box on screen stays and is still current.
		synchronized (queue)
		{
			for (int i = 0; i < queue.size(); i++)
			{
				MessageDialog d = (MessageDialog) queue.elementAt(i);
				d.setState(CLOSED);
				d.window.dispose();
			}
			queue.removeAllElements();
		}
	}

	/** Boxes with a higher priority are shown before those waiting with a lower one. */
	public void setPriority(int priority)
	{
		this.priority = priority;
	}

	/** Flag 8: the box shows the busy (wait) cursor. */
	public void setFlags(int flags)
	{
		// Only bit 8 is read; every other bit is ignored and leaves the default cursor.
		window.setCursor(Cursor.getPredefinedCursor(((flags & 8) != 0) ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));
	}

	/** The listener hears an ActionEvent (command: the response) when the box closes. */
	public void setListener(ActionListener listener)
	{
		this.listener = listener;
	}

	/** Shows the box in turn. A box without a message (none, or empty) has nothing to show. */
	public void display()
	{
		if (text == null || text.length() == 0)
		{
			return;
		}
		synchronized (queue)
		{
			// Another box is up: this one waits in the queue instead of covering it.
			if (current != null)
			{
				int i = 0;
				// Inserted after every waiting box of equal or higher priority, so equal
				// priorities keep their order: into 10, 0, 0 a 0 goes last and a 10 goes at index
				// 1.
				while (i < queue.size() && ((MessageDialog) queue.elementAt(i)).priority >= priority)
				{
					i++;
				}
				queue.insertElementAt(this, i);
				setState(QUEUED);
				return;
			}
			current = this;
		}
		// Shown outside the lock so painting never holds the queue.
		show();
	}

	public void displayNow()
	{
		// Bypasses the queue and current, so closing this box never brings up the next waiting
		// one.
		show();
	}

	/**
	 * On the event thread the box is painted at once, as DialogPanel does, so it shows even when
	 * its caller then holds the thread.
	 */
	public void show()
	{
		if (text != null)
		{
			super.show();
			// Painting at once on the event thread lets the box appear before a caller that then
			// keeps that thread busy.
			Graphics g = EventQueue.isDispatchThread() ? GraphicsUtil.getGraphics(window) : null;
			if (g != null)
			{
				window.paint(g);
				g.dispose();
				// Flushes the drawing to the screen without waiting for the toolkit.
				Toolkit.getDefaultToolkit().sync();
			}
		}
	}

	void closed()
	{
		window.dispose();
		if (listener != null)
		{
			// The listener hears the answer before the next waiting box is shown.
			listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, String.valueOf(response)));
		}
		MessageDialog next = null;
		synchronized (queue)
		{
			// Only the box display() put up moves the queue on; boxes opened with show() or
			// displayNow() never do.
			if (current == this)
			{
				current = null;
				if (!queue.isEmpty())
				{
					next = (MessageDialog) queue.elementAt(0);
					queue.removeElementAt(0);
					// The next box becomes current inside the lock so a concurrent display()
					// queues behind it.
					current = next;
				}
			}
		}
		if (next != null)
		{
			// Shown outside the lock, like display() does.
			next.show();
		}
	}
}
