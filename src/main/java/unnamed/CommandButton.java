package unnamed;

import java.awt.Button;
import java.awt.event.ActionListener;

/**
 * A dialog button that carries a command number; listeners read it from the
 * event's source.
 */
public class CommandButton extends Button {

	/**
	 * Stays 0 until setCommand is called. Listeners read it through getCommand on the event
	 * source.
	 */
	public int command;

	public CommandButton(String label) {
		super(label);
	}

	public void setCommand(int command) {
		this.command = command;
	}

	public int getCommand() {
		return command;
	}

	public void addCommandListener(ActionListener l) {
		addActionListener(l);
	}

	public void removeCommandListener(ActionListener l) {
		removeActionListener(l);
	}
}
