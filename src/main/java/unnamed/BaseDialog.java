package unnamed;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

/**
 * Base of the recorder's dialogs: the dialog's contents go into mainPanel;
 * open shows them in a window over the owner frame, close hides it and
 * release disposes of it.
 */
public abstract class BaseDialog extends Container {

	/**
	 * Subclasses put their contents here.
	 */
	public Container mainPanel;

	public Frame owner;
	public String title;
	public boolean modal;
	public boolean titled;

	/**
	 * The window showing this dialog while it is open.
	 */
	public Dialog window;

	public Vector listeners = new Vector();

	public BaseDialog(DialogParent parent, String title, boolean modal) {
		// A null parent gives a dialog with no owner frame. This constructor always has a title
		// bar.
		this(parent == null ? null : parent.getDialogFrame(), title, modal, true);
	}

	/**
	 * A dialog without a title bar unless titled is set.
	 */
	public BaseDialog(Frame owner, boolean modal, boolean titled) {
		this(owner, "", modal, titled);
	}

	private BaseDialog(Frame owner, String title, boolean modal, boolean titled) {
		this.owner = owner;
		this.title = title;
		this.modal = modal;
		this.titled = titled;
		setLayout(new BorderLayout());
		mainPanel = new UiPanel();
		add(mainPanel, BorderLayout.CENTER);
	}

	/**
	 * @return whether the user has changed anything in the dialog.
	 */
	public boolean containsEdits() {
		return false;
	}

	public void addDialogListener(DialogListener listener) {
		listeners.addElement(listener);
	}

	/**
	 * Size the dialog to its preferred size and lay out its contents.
	 */
	public void layoutContents() {
		Dimension size = getPreferredSize();
		setSize(size.width, size.height);
		validate();
	}

	/**
	 * Show the dialog, centred over its owner.
	 */
	public void open() {
		// The window is made once and reused by later opens until release disposes of it.
		if (window == null) {
			window = new Dialog(owner, title, modal);
			// setUndecorated works only before the window becomes displayable, which pack does, so
			// it is set at creation.
			window.setUndecorated(!titled);
			// a modeless dialog stays usable over a modal popup (the config menu opens them)
			if (!modal)
				window.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
			window.setLayout(new BorderLayout());
			window.add(this, BorderLayout.CENTER);
			window.addWindowListener(new WindowAdapter() {
				public void windowActivated(WindowEvent e) {
					fire(1);
				}
				public void windowDeactivated(WindowEvent e) {
					fire(3);
				}
				public void windowIconified(WindowEvent e) {
					fire(4);
				}
				// Closing from the window frame only hides the dialog; release is still needed to
				// dispose of it.
				public void windowClosing(WindowEvent e) {
					close();
				}
			});
		}
		// Packed on every open so the window fits its current contents before it is centred.
		window.pack();
		Dimension size = window.getSize();
		// Centred over the owner while it is showing, otherwise over the screen. An 800-wide area
		// and a 300-wide dialog give an x offset of 250. A dialog wider than the area gets 0.
		Rectangle area = (owner != null && owner.isShowing()) ? owner.getBounds()
				: new Rectangle(java.awt.Toolkit.getDefaultToolkit().getScreenSize());
		window.setLocation(area.x + Math.max(0, (area.width - size.width) / 2),
				area.y + Math.max(0, (area.height - size.height) / 2));
		// Opened is told before setVisible, because setVisible on a modal dialog blocks until it
		// is closed.
		fire(0);
		window.setVisible(true);
	}

	/**
	 * Hide the dialog; it can be opened again.
	 */
	public void close() {
		// A hidden or never-opened dialog is left alone, so listeners hear closed only once per
		// open.
		if (window != null && window.isVisible()) {
			window.setVisible(false);
			fire(2);
		}
	}

	/**
	 * Close the dialog and dispose of its window.
	 */
	public void release() {
		close();
		if (window != null) {
			window.remove(this);
			window.dispose();
			window = null;
		}
	}

	/**
	 * Tell the listeners: 0 opened, 1 activated, 2 closed, 3 deactivated,
	 * 4 iconified.
	 */
	private void fire(int event) {
		// Listeners are told from a copy, so one may add or remove listeners while it is being
		// told.
		Vector copy = (Vector) listeners.clone();
		for (int i = 0; i < copy.size(); i++) {
			DialogListener l = (DialogListener) copy.elementAt(i);
			switch (event) {
				case 0: l.onOpened(this); break;
				case 1: l.onActivated(this); break;
				case 2: l.onClosed(this); break;
				case 3: l.onDeactivated(this); break;
				// Any event number other than 0 to 3 is reported as iconified.
				default: l.onIconified(this); break;
			}
		}
	}
}
