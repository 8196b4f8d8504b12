package unnamed;

import java.awt.Choice;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * A list of entries of which one is chosen; selection listeners hear of each
 * choice the user makes.
 */
public class ChoiceList extends Choice {

	public ChoiceList() {
	}

	public void addSelectionListener(final ActionListener l) {
		// Each call wraps the listener anew, so adding the same one twice makes it hear every
		// choice twice.
		addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Fires on every item event, with the selected entry's text as the action command.
				l.actionPerformed(new ActionEvent(ChoiceList.this, ActionEvent.ACTION_PERFORMED, getSelectedItem()));
			}
		});
	}

	public void addEntry(String entry) {
		add(entry);
	}

	public void selectEntry(int index) {
		select(index);
	}

	public int getSelectedEntry() {
		return getSelectedIndex();
	}
}
