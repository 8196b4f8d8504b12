package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import mivirio.recorder.uip.MivirioUIClient;

/**
 * The one status box of a long task: a line of text that the task changes as
 * it goes, an optional OK button, and an optional time after which it closes
 * itself. The task reaches it through <code>current</code>.
 */
public class StatusDialog extends BaseDialog {

	/**
	 * The status box now open, or null.
	 */
	public static StatusDialog current;

	public Label textLabel;
	public CommandButton okButton;
	public int timeout;
	public Thread timer;

	/**
	 * Make the status box (closing the one before, if any).
	 *
	 * @param titleKey message key of the title
	 * @param textKey message key of the first text
	 * @param buttons 0 for no button, otherwise an OK button that closes it
	 * @param timeout seconds after display until it closes itself, 0 for never
	 */
	public static synchronized StatusDialog open(String titleKey, String textKey, int buttons, int timeout) {
		if (current != null) {
			// Closed before current is set, since release clears current only while it still names
			// that box.
			current.release();
		}
		// Without a page manager the box has no parent window.
		DialogParent parent = MivirioUIClient.pageManager == null ? null : MivirioUIClient.pageManager.window;
		current = new StatusDialog(parent, titleKey, textKey, buttons, timeout);
		return current;
	}

	public StatusDialog(DialogParent parent, String titleKey, String textKey, int buttons, int timeout) {
		super(parent, Messages.get(titleKey), false);
		this.timeout = timeout;
		mainPanel.setLayout(new BorderLayout());
		if (UiConfig.dialogFont != null) {
			mainPanel.setFont(UiConfig.dialogFont);
		}
		textLabel = new Label(Messages.get(textKey), Label.CENTER);
		mainPanel.add(textLabel, BorderLayout.CENTER);
		if (buttons != 0) {
			UiPanel buttonPanel = new UiPanel();
			buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
			okButton = new CommandButton(Messages.get("buttonOk"));
			okButton.addCommandListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					release();
				}
			});
			buttonPanel.add(okButton);
			mainPanel.add(buttonPanel, BorderLayout.SOUTH);
		}
	}

	/**
	 * Show the box; its timeout starts now.
	 */
	public void display() {
		open();
		// The timeout starts only when the box is shown, not when it is built.
		if (timeout > 0) {
			setTimeout(timeout);
		}
	}

	/**
	 * Show another text, given by its message key.
	 */
	public void setText(String textKey) {
		textLabel.setText(Messages.get(textKey));
		validate();
	}

	/**
	 * Close the box after this many seconds.
	 */
	public void setTimeout(final int seconds) {
		timeout = seconds;
		timer = new Thread("StatusDialog timeout") {
			public void run() {
				try {
					// The long product cannot overflow int for large second counts.
					Thread.sleep(seconds * 1000L);
				}
				catch (InterruptedException e) {
					// Interrupted means the box was closed first; nothing is left to do.
					return;
				}
				release();
			}
		};
		// A daemon, so a waiting timeout does not keep the program running.
		timer.setDaemon(true);
		timer.start();
	}

	public void release() {
		// When the timer itself closes the box, it does not interrupt itself.
		if (timer != null && timer != Thread.currentThread()) {
			timer.interrupt();
		}
		synchronized (StatusDialog.class) {
			// Cleared only while current names this box, so a newer box stays reachable.
			if (current == this) {
				current = null;
			}
		}
		super.release();
	}
}
