package unnamed;

import java.awt.Container;
import java.io.IOException;
import java.io.Writer;

/**
 * The contract SectionDatabase calls on each of its sections: rows as ListItems and values,
 * writing in field and text form, and the edit cycle (update, audit, commit, discard).
 */
public abstract class ConfigHolder implements ParameterScreenContext
{
	/**
	 * The view showing this holder while it is open, else null.
	 */
	public ViewContext panel;

	public abstract String keyName();

	public int getSize()
	{
		return 0;
	}

	public boolean showsHeader()
	{
		return true;
	}

	public String getSectionName()
	{
		return Messages.get(keyName());
	}

	public ListItem getItem(int row) throws SecurityMessageException
	{
		// Holders without rows refuse with code 3, the same refusal given for an unknown mnemonic
		// or path.
		throw new SecurityException(3);
	}

	public Object getValue(int row) throws SecurityException
	{
		throw new SecurityException(3);
	}

	/**
	 * The mnemonic of a row, used by getItemByMnemonic; null when the row has none.
	 */
	public String getKeyText(int row)
	{
		return null;
	}

	public void setOptionValue(Object value, int row) throws SecurityException
	{
		throw new SecurityException(3);
	}

	/**
	 * An edited item comes back from the view.
	 */
	public void applyChange(ListItem item, int row) throws SecurityException
	{
		setOptionValue(item.getValue(), row);
	}

	public ListItem getItemByMnemonic(String mnemonic) throws SecurityMessageException
	{
		return getItem(findRow(mnemonic));
	}

	/**
	 * Flat holders have no tree: only an empty path is valid.
	 */
	public ListItem getItemByPath(String[][] path, String mnemonic) throws SecurityMessageException
	{
		if (path != null && path.length != 0)
			throw new SecurityException(3);
		return getItemByMnemonic(mnemonic);
	}

	/**
	 * coordinates select a sub-item in holders that have them; flat holders take the row.
	 */
	public void setValue(Object value, int[][] coordinates, int row) throws SecurityMessageException
	{
		setOptionValue(value, row);
	}

	public void setValueByPath(Object value, String[][] path, String mnemonic) throws SecurityMessageException
	{
		if (path != null && path.length != 0)
			throw new SecurityException(3);
		setOptionValue(value, findRow(mnemonic));
	}

	private int findRow(String mnemonic) throws SecurityException
	{
		// The first row whose mnemonic equals the one asked for wins. Rows with none never match,
		// and mnemonic must not be null.
		for (int i = 0; i < getSize(); i++)
		{
			if (mnemonic.equals(getKeyText(i)))
				return i;
		}
		throw new SecurityException(3);
	}

	/**
	 * Text form: one "label: value" line for every row that is shown with its value.
	 */
	public void write(Writer w) throws IOException, SecurityException
	{
		for (int i = 0; i < getSize(); i++)
		{
			ListItem item;
			// A SecurityException passes through unchanged. A SecurityMessageException becomes a
			// SecurityException with its localised text, so only the declared types escape.
			try
			{
				item = getItem(i);
			}
			catch (SecurityException e)
			{
				throw e;
			}
			catch (SecurityMessageException e)
			{
				throw new SecurityException(e.getLocalizedMessage());
			}
			// Hidden and write-only rows are left out, so their values never reach the text.
			if (item.getState() != OptionState.HIDDEN && item.getState() != OptionState.WRITE_ONLY)
			{
				item.print(w);
				w.write("\r\n");
			}
			// Released whether or not it was printed.
			ListItem.release(item);
		}
	}

	/**
	 * Field form; holders without a record of their own write nothing.
	 */
	public void write(Output o) throws IOException, SecurityException
	{
	}

	public void updateFromValues() throws SecurityException
	{
	}

	public void writeAudit(Callback callback) throws SecurityException
	{
	}

	public void commitChanges() throws SecurityException
	{
	}

	public void discardEdits()
	{
	}

	public boolean edited()
	{
		return false;
	}

	public boolean visible()
	{
		return true;
	}

	public boolean containsSubMenus()
	{
		return false;
	}

	public void populateMenu(MenuBuilder mb)
	{
	}

	public void depopulateMenu(MenuBuilder mb)
	{
	}

	/**
	 * Shows every row of this holder in the view.
	 */
	public void addViews(ViewContext vc, Container container) throws SecurityException
	{
		panel = vc;
		vc.addItems(this, container);
	}

	public void removeViews(ViewContext vc, Container container) throws RemoveException
	{
		// panel is cleared only after the items are removed. If removal is refused, the holder
		// stays attached to the view.
		vc.removeItems(this, container);
		panel = null;
	}

	public void addOptionKeys(Container container)
	{
	}

	public void removeOptionKeys(Container container)
	{
	}

	/**
	 * A holder with edits: 64 keeps them, 512 discards them; anything else is refused.
	 */
	public boolean checkForOutstandingEdits(boolean prompt, int mask, int answer) throws RemoveException
	{
		// With nothing edited it passes whatever the answer. prompt and mask are not used here.
		if (!edited() || answer == 64)
			return true;
		if (answer == 512)
		{
			discardEdits();
			return true;
		}
		// Any other answer, 0 included, refuses to leave.
		throw new RemoveException(0);
	}

	public void requestUpdate()
	{
		// With no open view there is nothing to reload.
		if (panel != null)
			panel.reload();
	}

	public boolean handlePageFixedKeyPress(int key)
	{
		return false;
	}

	public ParameterContext[] getSubContexts()
	{
		return new ParameterContext[0];
	}
}
