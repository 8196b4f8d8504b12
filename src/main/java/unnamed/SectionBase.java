package unnamed;

import java.util.Vector;

import mivirio.recorder.sdb.SectionDatabase;

/**
 * A section that loads itself from one record of its database file.
 */
public abstract class SectionBase extends ConfigHolder
{
	public SectionDatabase database;

	public SectionBase(SectionDatabase database)
	{
		this.database = database;
	}

	/**
	 * record: a Vector of lines, each a Vector of StringBuffer fields; line 0 is the record's
	 * header. Returns true when something in it was not recognised.
	 */
	public abstract boolean load(Vector record);

	/**
	 * Edits are settled through the database that owns them.
	 */
	public boolean checkForOutstandingEdits(boolean prompt, int mask, int answer) throws RemoveException
	{
		// With nothing edited there is nothing to settle: true, without asking the owner or
		// prompting.
		return edited() ? owner().checkForOutstandingEdits(prompt, mask, answer) : true;
	}

	protected SectionDatabase owner()
	{
		// Subclasses choose where edits are settled; Section uses its config database.
		return database;
	}
}
