package unnamed;

import mivirio.recorder.uip.MivirioUIClient;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * A window shown over the main window: menus, message boxes and dialogs. It has a title line, a
 * content area and a row of buttons chosen by a mask (bit 1 Yes, 2 No, 4 OK, 64 Continue, 128
 * Apply, 512 Discard, 1024 Cancel, 8192 Unlock, 16384 Wait, 32768 Restart; the label of bit n is
 * the message "DialogButton<n>"). The response is the bit of the button pressed, or the default
 * response when the popup times out or is closed by the menu key.
 * <p>
 * Options: 1 keeps it in front of other windows, 2 centres it on the screen area (otherwise it
 * sits at the top), 4 keeps it up until its own buttons or close() end it (the menu key and
 * closeAll leave it). Style 8 is a transient popup: shown and removed at once, so whatever lies
 * under it is redrawn. Close mode (for popups whose content holds keys): 1 closes it when a key
 * of its content is pressed, 2 lets the menu key close it.
 */
public class Popup
{
	/**
	 * Values of getState. The popup itself only moves NEW, SHOWING, CLOSED; other values come
	 * through setState.
	 */
	public static final int NEW = 0;
	public static final int QUEUED = 1;
	public static final int SHOWING = 3;
	public static final int CLOSED = 4;

	/**
	 * 3 is options 1 and 2: in front of other windows and centred.
	 */
	public static int defaultOptions = 3;

	/** Popups on screen, oldest first. */
	private static final Vector showing = new Vector();

	/** The window of a popup; it knows its popup so keys inside it can find it. */
	private static class Sheet extends Dialog
	{
		final Popup popup;

		Sheet(Frame owner, Popup popup)
		{
			super(owner);
			this.popup = popup;
			// Must be set before the window is first shown; the frame is drawn by paint instead.
			setUndecorated(true);
			setLayout(new BorderLayout());
		}

		public Insets getInsets()
		{
			// Two pixels on each side leave room for the double frame drawn in paint.
			return new Insets(2, 2, 2, 2);
		}

		public void paint(Graphics g)
		{
			Dimension size = getSize();
			// Style bit 2 draws the frame in the highlight colour.
			g.setColor(((popup.style & 2) != 0) ? ColorPalette.highlight : ColorPalette.foreground);
			g.drawRect(0, 0, size.width - 1, size.height - 1);
			g.drawRect(1, 1, size.width - 3, size.height - 3);
			super.paint(g);
		}
	}

	protected final Dialog window;
	private final TextLabel titleLabel = new TextLabel("");
	private final PanelContainer contentArea = new PanelContainer();
	private final PanelContainer buttonBar = new PanelContainer();
	private Component anchor;
	private Dimension fixedSize;
	private javax.swing.Timer timer;

	int style = 0;
	private int options = 0;
	private int closeMode = 2;
	private int buttons = 0;
	private int defaultResponse = 0;
	private int timeout = 0;
	private boolean closable = true;
	private final boolean modal;
	private volatile int state = NEW;
	volatile int response = 0;
	private volatile int pending = 0;
	private boolean selected = false;
	private EmptyListener selectionListener;

	public Popup(String title)
	{
		this(null, title, false);
	}

	public Popup(Frame owner, String title, boolean modal)
	{
		// The main window is null while there is no page manager.
		window = new Sheet((owner != null) ? owner : mainWindow(), this);
		this.modal = modal;
		titleLabel.setTextAlignment(TextLabel.CENTRE);
		buttonBar.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 2));
		window.add(titleLabel, BorderLayout.NORTH);
		window.add(contentArea, BorderLayout.CENTER);
		window.add(buttonBar, BorderLayout.SOUTH);
		setTitle(title);
	}

	private static Frame mainWindow()
	{
		PageManager pm = MivirioUIClient.pageManager;
		return (pm != null) ? pm.window : null;
	}

	/** The popup whose window holds the component, or null. */
	static Popup ownerOf(Component c)
	{
		// Walks up the parents, so a key nested anywhere inside the window finds its popup.
		while (c != null && !(c instanceof Sheet))
		{
			c = c.getParent();
		}
		return (c == null) ? null : ((Sheet) c).popup;
	}

	/** Closes every popup on screen that the menu key may close. */
	public static void closeAll()
	{
		Object[] list;
		synchronized (showing)
		{
			// The list is copied under the lock because expire calls close, which removes the
			// popup from showing.
			list = new Object[showing.size()];
			showing.copyInto(list);
		}
		// Newest first, so the topmost popup closes first.
		for (int i = list.length - 1; i >= 0; i--)
		{
			Popup p = (Popup) list[i];
			// Option 4 popups stay up, as do those without close mode 2 and those marked not
			// closable.
			if (((p.options & 4) == 0) && ((p.closeMode & 2) != 0) && p.canClose())
			{
				p.expire();
			}
		}
	}

	public Container getContentArea()
	{
		return contentArea;
	}

	public void setTitle(String title)
	{
		titleLabel.setText(title);
		// A null or empty title hides the title line.
		titleLabel.setVisible(title != null && title.length() > 0);
	}

	/** The component the popup is placed over (the screen panel); the main window when unset. */
	void setAnchor(Component anchor)
	{
		this.anchor = anchor;
	}

	public void setButtons(int mask)
	{
		buttons = mask;
	}

	/** The response given when the popup times out or the menu key closes it. */
	void setDefaultResponse(int response)
	{
		defaultResponse = response;
	}

	public void setStyle(int style)
	{
		this.style = style;
	}

	/** Seconds until the popup closes by itself; 0 keeps it up. */
	public void setTimeout(int seconds)
	{
		timeout = seconds;
	}

	public void setOptions(int options)
	{
		this.options = options;
	}

	public void setCloseMode(int mode)
	{
		closeMode = mode;
	}

	void setSelectionListener(EmptyListener listener)
	{
		selectionListener = listener;
	}

	public void setWindowSize(Dimension size)
	{
		fixedSize = size;
	}

	public void setClosable(boolean closable)
	{
		this.closable = closable;
	}

	/** Whether the user (menu key, timeout) may close the popup. */
	public boolean canClose()
	{
		return closable;
	}

	public boolean isVisible()
	{
		return state == SHOWING;
	}

	public int getState()
	{
		return state;
	}

	void setState(int state)
	{
		this.state = state;
	}

	/** The button pressed since the last call (0 for none); each press is reported once. */
	public int getResponse()
	{
		int r = pending;
		pending = 0;
		return r;
	}

	/** Shows the popup; it returns at once unless the popup was made modal. */
	public void show()
	{
		// Already up: response and pending keep their values and no new timer starts.
		if (state == SHOWING)
		{
			// Its keys may have changed while it was up (option menu rebuilt): lay it out again.
			prepare();
			window.toFront();
			return;
		}
		open(modal);
	}

	/** Shows the popup and waits until it closes; returns the response. */
	public int showModal()
	{
		// When the popup is already up this returns the current response at once, without waiting.
		if (state != SHOWING)
		{
			open(true);
		}
		return response;
	}

	private void open(boolean modal)
	{
		// Buttons and bounds are built before the popup counts as showing.
		prepare();
		state = SHOWING;
		response = 0;
		pending = 0;
		selected = false;
		synchronized (showing)
		{
			showing.addElement(this);
		}
		if (timeout > 0)
		{
			// A javax.swing.Timer fires on the event thread; 5 seconds gives 5000 ms, fired once.
			timer = new javax.swing.Timer(timeout * 1000, new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// A popup marked not closable stays up; the timer does not fire again.
					if (canClose())
					{
						if (selectionListener != null)
						{
							selectionListener.onTimeout();
						}
						expire();
					}
				}
			});
			timer.setRepeats(false);
			timer.start();
		}
		// Modality has to be set before setVisible.
		window.setModal(modal);
		// A box waiting for an answer stays usable and in front when a modal popup opens after it
		// (the configuration menu reopening over a "locked by" box): modal popups do not block
		// boxes, and they are raised once the modal popup is up.
		window.setModalExclusionType((modal || buttons == 0) ? Dialog.ModalExclusionType.NO_EXCLUDE : Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
		if (modal)
		{
			// Queued before setVisible, because a modal setVisible does not return until the popup
			// closes; the event queue keeps running meanwhile and raises the boxes.
			EventQueue.invokeLater(new Runnable()
			{
				public void run()
				{
					Object[] list = showing.toArray();
					for (int i = 0; i < list.length; i++)
					{
						if (((Popup) list[i]).window.getModalExclusionType() != Dialog.ModalExclusionType.NO_EXCLUDE)
							((Popup) list[i]).window.toFront();
					}
				}
			});
		}
		// Style 8: close() runs straight after the window appears, so the popup never stays in
		// showing.
		if ((style & 8) != 0)
		{
			window.setVisible(true);
			close();
			return;
		}
		window.setVisible(true);
	}

	/** Lays the popup out in the current palette and places it. */
	private void prepare()
	{
		// Buttons are rebuilt on every showing, so a new mask or new labels take effect.
		buttonBar.removeAll();
		for (int bit = 0; bit < 16; bit++)
		{
			final int mask = 1 << bit;
			if ((buttons & mask) != 0)
			{
				// Bit 2 gives the label "DialogButton2" and the response 4.
				KeyButton b = new KeyButton(Messages.get("DialogButton" + bit));
				b.setKeyValue(mask);
				b.addMenuListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						response = mask;
						pending = mask;
						close();
					}
				});
				buttonBar.add(b);
			}
		}
		buttonBar.setVisible(buttons != 0);
		window.setAlwaysOnTop((options & 1) != 0);
		window.setBackground(ColorPalette.panelBackground);
		window.setForeground(ColorPalette.foreground);
		titleLabel.setFont(UiConfig.defaultFont);
		titleLabel.setForeground(ColorPalette.highlight);
		// pack makes the window displayable, so the preferred size below is computed.
		window.pack();
		Rectangle area = screenArea();
		// The size is cut to the screen area, so a popup never goes past it.
		Dimension size = (fixedSize != null) ? new Dimension(fixedSize) : window.getPreferredSize();
		size.width = Math.min(size.width, area.width);
		size.height = Math.min(size.height, area.height);
		// Area 320x240 at (0,0) with size 200x100 gives x 60; y is 70 with option 2, otherwise 0.
		int x = area.x + (area.width - size.width) / 2;
		int y = ((options & 2) != 0) ? area.y + (area.height - size.height) / 2 : area.y;
		window.setBounds(x, y, size.width, size.height);
		window.validate();
	}

	/** Screen rectangle of the anchor, of the registered screen panel, of the owner, or of the screen. */
	private Rectangle screenArea()
	{
		Component c = anchor;
		// Only a showing component is used, since getLocationOnScreen throws for one that is not
		// showing.
		if (c == null || !c.isShowing())
		{
			c = ScreenRegistry.getScreenPanel();
		}
		if (c == null || !c.isShowing())
		{
			c = window.getOwner();
		}
		if (c != null && c.isShowing())
		{
			Point p = c.getLocationOnScreen();
			return new Rectangle(p.x, p.y, c.getWidth(), c.getHeight());
		}
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		return new Rectangle(0, 0, screen.width, screen.height);
	}

	/** A key of the content was pressed. */
	void itemSelected(KeyButton key)
	{
		// The popup's own buttons have their own listener and report a response instead.
		if (key.getParent() == buttonBar)
		{
			return;
		}
		// Set before close, so close does not report onError for this selection.
		selected = true;
		if (selectionListener != null)
		{
			selectionListener.onDisconnect();
		}
		if ((closeMode & 1) != 0)
		{
			close();
		}
	}

	/** Ends the popup as a timeout does: with the default response. */
	void expire()
	{
		response = defaultResponse;
		pending = defaultResponse;
		close();
	}

	/** Takes the popup off the screen. A selection listener hears onError when nothing was chosen. */
	public void close()
	{
		// Stopped first so the timer cannot expire a popup that is already closed.
		if (timer != null)
		{
			timer.stop();
			timer = null;
		}
		// A repeated close does nothing more: onError and closed come at most once per showing.
		boolean wasShowing = (state == SHOWING);
		state = CLOSED;
		synchronized (showing)
		{
			showing.removeElement(this);
		}
		window.setVisible(false);
		EmptyListener l = selectionListener;
		// Cleared on every close, so a listener has to be set again for each showing.
		selectionListener = null;
		if (wasShowing && !selected && l != null)
		{
			l.onError();
		}
		if (wasShowing)
		{
			closed();
		}
	}

	/** Called once the popup has left the screen. */
	void closed()
	{
	}

	/** Frees the window; the popup can still be shown again. */
	public void dispose()
	{
		if (state == SHOWING)
		{
			close();
		}
		window.dispose();
	}
}
