package unnamed;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

/**
 * Shows the rows of a ConfigHolder as label and field pairs, sends edits back to the holder and
 * shows the option keys of the context in focus. Screens (BaseScreen) add their own items and
 * use it for focus, rebuild and removal.
 */
public class ViewContext
{
	/**
	 * One shown row: the holder, its row and the field editing it.
	 */
	private final class Field implements ActionListener, ItemListener
	{
		final ConfigHolder holder;
		final int row;
		final Panel line = new Panel(new FlowLayout(FlowLayout.LEFT, 4, 1));
		final Label label = new Label();
		final Label note = new Label();
		Component editor;
		ListItem item;

		Field(ConfigHolder holder, int row, ListItem item)
		{
			this.holder = holder;
			this.row = row;
			this.item = item;
			ItemType type = item.getType();
			if (type == ItemType.BUTTON)
			{
				Button button = new Button(item.getLabel());
				button.addActionListener(this);
				editor = button;
			}
			else if (type == ItemType.CHECKBOX)
			{
				Checkbox box = new Checkbox();
				box.addItemListener(this);
				editor = box;
			}
			else if (type == ItemType.LIST)
			{
				Choice choice = new Choice();
				choice.addItemListener(this);
				editor = choice;
			}
			else
			{
				// The field width follows the item's width, kept between 1 and 40 columns.
				TextField text = new TextField(Math.max(1, Math.min(item.getWidth(), 40)));
				if (type == ItemType.PASSWORD || item.getState() == OptionState.WRITE_ONLY)
					text.setEchoChar('*');
				text.addActionListener(this);
				// A text field applies on Enter and again when it loses focus, and apply skips the
				// unchanged value the second time.
				text.addFocusListener(new FocusAdapter()
				{
					public void focusLost(FocusEvent e)
					{
						apply();
					}
				});
				editor = text;
			}
			line.add(label);
			line.add(editor);
			line.add(note);
			show(item);
		}

		/**
		 * Puts an item's label, value and state into the field.
		 */
		void show(ListItem newItem)
		{
			item = newItem;
			// A button carries its label itself, so the label beside it stays empty.
			label.setText(editor instanceof Button ? "" : item.getLabel());
			note.setText(item.getNote());
			Object value = item.getValue();
			if (editor instanceof Checkbox)
				((Checkbox) editor).setState(Boolean.TRUE.equals(value));
			else if (editor instanceof Choice)
			{
				Choice choice = (Choice) editor;
				// The choice is rebuilt on every show. A selection is made only when the list has
				// entries.
				choice.removeAll();
				if (value instanceof IdList)
				{
					IdList list = (IdList) value;
					for (int i = 0; i < list.size(); i++)
						choice.add(Messages.get(list.get(i).getName()));
					if (list.size() > 0)
						choice.select(list.getSelectedIndex());
				}
			}
			else if (editor instanceof Button)
				((Button) editor).setLabel(item.getLabel());
			else if (item.getType() == ItemType.PASSWORD || item.getState() == OptionState.WRITE_ONLY)
				((TextField) editor).setText("");
			else
				((TextField) editor).setText(item.getValueText());
			editor.setEnabled(item.getState().isEditable());
			line.setVisible(item.getState() != OptionState.HIDDEN);
		}

		/**
		 * The value the field now holds, in the form of the item's value.
		 */
		Object read()
		{
			Object value = item.getValue();
			if (editor instanceof Button)
				return Boolean.TRUE;
			if (editor instanceof Checkbox)
				return Boolean.valueOf(((Checkbox) editor).getState());
			if (editor instanceof Choice)
			{
				if (value instanceof IdList)
					((IdList) value).setSelectedIndex(((Choice) editor).getSelectedIndex());
				return value;
			}
			String text = ((TextField) editor).getText();
			if (value instanceof Integer)
			{
				try
				{
					return Integer.valueOf(text.trim());
				}
				catch (NumberFormatException e)
				{
					// Text that is not a whole number keeps the item's current value.
					return value;
				}
			}
			// Text is upper-cased only when the item's editor asks for it, and never for files or
			// secrets.
			if (!item.getEditor().autoUpperCase || value instanceof java.io.File || secret())
				return value instanceof java.io.File ? new java.io.File(text) : text;
			return text.toUpperCase();
		}

		/**
		 * Passwords: entered unseen, kept as typed, and an empty field leaves them as they are.
		 */
		boolean secret()
		{
			return item.getType() == ItemType.PASSWORD || item.getState() == OptionState.WRITE_ONLY;
		}

		/**
		 * Sends the field's value to the holder when it differs from the item.
		 */
		void apply()
		{
			if (!item.getState().isEditable())
				return;
			Object value = read();
			// A field that holds the item's own text (before upper-casing) is no edit.
			boolean same = (editor instanceof TextField) && value != null && (value.toString().equals(item.getValueText())
					|| ((TextField) editor).getText().equals(item.getValueText()));
			// Only text fields can count as unchanged; buttons, check boxes and lists always send
			// their value.
			if (same || (editor instanceof TextField && secret() && value.toString().length() == 0))
				return;
			item.setValue(value);
			try
			{
				holder.applyChange(item, row);
			}
			catch (SecurityMessageException e)
			{
				// A refused change is shown to the user, and the reload below puts the holder's
				// value back in the field.
				MessageDialog.create(holder.keyName(), e, 4, 4).showModal();
			}
			reload();
		}

		public void actionPerformed(ActionEvent e)
		{
			apply();
		}

		public void itemStateChanged(ItemEvent e)
		{
			apply();
		}
	}

	private final Vector fields = new Vector();
	private final Container keyPanel;
	private ParameterContext focus;
	private Container focusTarget;
	/**
	 * Nesting depth of startChange calls; refresh does nothing while it is above zero.
	 */
	private int changes = 0;

	/**
	 * keyPanel holds the option keys of the context in focus; it may be null.
	 */
	public ViewContext(Container keyPanel)
	{
		this.keyPanel = keyPanel;
	}

	/**
	 * Adds one line per row of holder to target (hidden rows are kept, not shown).
	 */
	public void addItems(ConfigHolder holder, Container target) throws SecurityException
	{
		// Any other layout is kept. The grid gives one full-width line per row.
		if (target.getLayout() == null || target.getLayout() instanceof FlowLayout)
			target.setLayout(new GridLayout(0, 1));
		for (int i = 0; i < holder.getSize(); i++)
		{
			ListItem item;
			try
			{
				item = holder.getItem(i);
			}
			catch (SecurityException e)
			{
				// A refused row ends the loop. Rows already added stay in target and in fields.
				throw e;
			}
			catch (SecurityMessageException e)
			{
				throw new SecurityException(e.getLocalizedMessage());
			}
			Field f = new Field(holder, i, item);
			fields.addElement(f);
			target.add(f.line);
		}
		target.validate();
	}

	/**
	 * Takes away everything host put into target: its rows and its screen items.
	 */
	public void removeItems(Object host, Container target)
	{
		// Going backwards keeps removeElementAt from skipping the element after each removed one.
		for (int i = fields.size() - 1; i >= 0; i--)
		{
			Field f = (Field) fields.elementAt(i);
			if (f.holder == host)
			{
				target.remove(f.line);
				fields.removeElementAt(i);
			}
		}
		Component[] items = target.getComponents();
		for (int i = 0; i < items.length; i++)
		{
			if (items[i] instanceof ScreenItemView && ((ScreenItemView) items[i]).host == host)
				target.remove(items[i]);
		}
		if (focus == host)
			focus = null;
	}

	/**
	 * Applies what the user has typed into host's items (buttons, lists and check boxes apply when
	 * used).
	 */
	public void commitEdits(Object host) throws SecurityMessageException
	{
		for (int i = 0; i < fields.size(); i++)
		{
			Field f = (Field) fields.elementAt(i);
			// Buttons, check boxes and lists have already applied when they were used.
			if (f.holder == host && f.editor instanceof TextField)
				f.apply();
		}
		if (focusTarget != null)
		{
			Component[] items = focusTarget.getComponents();
			for (int i = 0; i < items.length; i++)
			{
				if (items[i] instanceof ScreenItemView && ((ScreenItemView) items[i]).host == host)
					((ScreenItemView) items[i]).editor.apply();
			}
		}
	}

	/**
	 * Reads every shown row again from its holder.
	 */
	public void refresh() throws SecurityMessageException
	{
		if (changes > 0)
			return;
		for (int i = 0; i < fields.size(); i++)
		{
			Field f = (Field) fields.elementAt(i);
			ListItem old = f.item;
			f.show(f.holder.getItem(f.row));
			// The old item is released only after the field shows its new one.
			ListItem.release(old);
		}
	}

	/**
	 * refresh, reporting a failure instead of passing it on.
	 */
	public void reload()
	{
		try
		{
			refresh();
		}
		catch (SecurityMessageException e)
		{
			Log.error("Cannot refresh the items shown", e);
		}
		// Notes and labels change length and rows show or hide: lay the rows out again, inside the
		// scroll pane (or window) that holds them.
		Container root = focusTarget;
		// Walks up to the nearest validate root, or to the top container when there is none.
		while (root != null && !root.isValidateRoot() && root.getParent() != null)
			root = root.getParent();
		if (root != null)
			root.validate();
	}

	/**
	 * Shows the option keys of the context in focus afresh.
	 */
	public void refreshKeys()
	{
		if (keyPanel == null || focus == null)
			return;
		// Removing first keeps the keys from being added twice.
		focus.removeOptionKeys(keyPanel);
		focus.addOptionKeys(keyPanel);
		layoutKeys();
	}

	/**
	 * Lays out the key panel and what holds it, as its keys come and go.
	 */
	private void layoutKeys()
	{
		keyPanel.invalidate();
		// Validating the parent lets the panel grow or shrink as keys come and go.
		Container outer = keyPanel.getParent() != null ? keyPanel.getParent() : keyPanel;
		outer.validate();
		keyPanel.repaint();
	}

	/**
	 * A section is changing many rows: refreshes wait until endChange.
	 */
	public void startChange(Section section)
	{
		changes++;
	}

	public void endChange()
	{
		// Never drops below zero, so an extra endChange also reloads.
		if (changes > 0)
			changes--;
		if (changes == 0)
			reload();
	}

	/**
	 * The context now shown; its views are rebuilt by rebuild().
	 */
	public void setFocus(ParameterContext context)
	{
		focus = context;
	}

	/**
	 * Opens context in target, with its option keys.
	 */
	public void show(ParameterContext context, Container target) throws SecurityMessageException
	{
		// Focus and target are set before addViews, so they stay set even when it throws.
		focus = context;
		focusTarget = target;
		context.addViews(this, target);
		if (keyPanel != null)
		{
			context.addOptionKeys(keyPanel);
			layoutKeys();
		}
	}

	/**
	 * Closes the context in focus; RemoveException when it keeps outstanding edits.
	 */
	public void close() throws RemoveException
	{
		if (focus == null)
			return;
		ParameterContext context = focus;
		if (keyPanel != null)
			context.removeOptionKeys(keyPanel);
		// If removeViews throws, focus stays on the context and its keys have already been
		// removed.
		context.removeViews(this, focusTarget);
		focus = null;
	}

	/**
	 * Builds the views of the context in focus again (after its items changed).
	 */
	public void rebuild()
	{
		if (focus == null || focusTarget == null)
			return;
		// Saved because close clears focus. If close fails, show is not reached and the old views
		// remain.
		ParameterContext context = focus;
		try
		{
			close();
			show(context, focusTarget);
			focusTarget.validate();
		}
		catch (Exception e)
		{
			Log.error("Cannot rebuild " + context.keyName(), e);
		}
	}
}
