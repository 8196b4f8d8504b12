package unnamed;

import java.util.Vector;

/**
 * One audit trail entry being built: a description and its lines. commit() files the lines in the
 * audit section of the security database. There is an audit trail only when the auditor pack is
 * installed; otherwise getInstance() gives null and callers audit nothing.
 */
public final class Callback
{
	/**
	 * The single shared entry: every getInstance caller adds to the same lines until it is
	 * released.
	 */
	private static Callback current;

	private String description = "";
	private final Vector lines = new Vector();

	private Callback()
	{
	}

	/**
	 * The entry being built, or a new one; null when no audit trail is installed.
	 */
	public static synchronized Callback getInstance()
	{
		// Checked on every call, so with an auditor level of 0 or less no entry is ever made.
		if (InstalledFeatures.getAuditorLevel() <= 0)
			return null;
		if (current == null)
			current = new Callback();
		return current;
	}

	/**
	 * Text put before each line of the entry, e.g. what kind of change it records.
	 */
	public synchronized void setDescription(String text)
	{
		description = text == null ? "" : text;
	}

	public synchronized void add(CharSequence line)
	{
		lines.addElement(line.toString());
	}

	/**
	 * Files the lines in the audit section and empties the entry. Without a security database the
	 * entry cannot be kept and is reported as lost.
	 */
	public synchronized void commit()
	{
		// An empty entry neither looks up the section nor logs anything.
		if (lines.isEmpty())
			return;
		UserAuditSection audit = findAuditSection();
		if (audit == null)
		{
			Log.error("No audit section: audit entry lost: " + lines, null);
			lines.removeAllElements();
			return;
		}
		for (int i = 0; i < lines.size(); i++)
		{
			String line = (String) lines.elementAt(i);
			// With the description "Config", the line "x" is filed as "Config: x"; with an empty
			// description the line is filed alone.
			audit.addEntry(description.length() == 0 ? line : description + ": " + line);
		}
		lines.removeAllElements();
	}

	/**
	 * Ends the entry: what was not committed is dropped, and the next getInstance starts afresh.
	 */
	public void release()
	{
		// The two locks are taken one after the other, never nested.
		synchronized (this)
		{
			lines.removeAllElements();
			description = "";
		}
		synchronized (Callback.class)
		{
			// current is cleared only if it is still this entry, so releasing an older entry
			// cannot end a newer one.
			if (current == this)
				current = null;
		}
	}

	private static UserAuditSection findAuditSection()
	{
		if (SecurityDatabase.instance == null || SecurityDatabase.instance.database == null)
			return null;
		Vector sections = SecurityDatabase.instance.getSections();
		for (int i = 0; i < sections.size(); i++)
		{
			// The first audit section found is used.
			if (sections.elementAt(i) instanceof UserAuditSection)
				return (UserAuditSection) sections.elementAt(i);
		}
		return null;
	}
}
