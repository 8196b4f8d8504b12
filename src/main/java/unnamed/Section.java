package unnamed;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import mivirio.recorder.sdb.SectionDatabase;

/**
 * A section of the configuration database. It belongs to the config database and reads the
 * user's permissions from the security database (database). Its record in the file is headed
 * "[<NAME>..." where NAME is the section name in capitals; it is kept in its own file as well
 * (getFileName()).
 */
public abstract class Section extends SectionBase implements ActionListener
{
	/** Set once the section's values have been checked. */
	public boolean validated = false;

	/** Set while the section holds edits not yet accepted. */
	public boolean modified = false;

	public final SectionDatabase configDb;

	/** The record name, e.g. "Options" for [OPTIONS. */
	public final String name;

	/** The record version written after the name. */
	public final String version;

	public Section(SectionDatabase configDb, SectionDatabase securityDb, String name, String version)
	{
		// The base class keeps the security database for permissions; configDb owns the edits.
		super(securityDb);
		this.configDb = configDb;
		this.name = name;
		this.version = version;
	}

	public SectionDatabase getConfigDb()
	{
		return configDb;
	}

	protected SectionDatabase owner()
	{
		// Outstanding edits are settled through the config database, not the security database.
		return configDb;
	}

	/**
	 * The section's own file in <configdir>/sdb/.
	 */
	public String getFileName()
	{
		// Example: "Options" gives options.cfg.
		return name.toLowerCase() + ".cfg";
	}

	/**
	 * getValue with a check that the row exists and has a value.
	 */
	public Object getCheckedValue(int row) throws SecurityException
	{
		// A negative row and a row without a value both fail with code 4.
		if (row < 0)
			throw new SecurityException(4);
		Object value = getValue(row);
		if (value == null)
			throw new SecurityException(4);
		return value;
	}

	public boolean edited()
	{
		return modified;
	}

	/**
	 * A section without rows is not offered in the menus.
	 */
	public boolean visible()
	{
		return getSize() > 0;
	}

	/**
	 * Audit of an accept: the summary of the changed rows, then the section's own accept step.
	 */
	public void writeAudit(Callback callback) throws SecurityException
	{
		// The summary comes first, so changed rows are listed before what the section adds on
		// accept.
		writeSummary(callback);
		onAccept(callback);
	}

	/**
	 * Adds one audit line per changed row; sections with edits override it.
	 */
	public void writeSummary(Callback callback) throws SecurityException
	{
	}

	/**
	 * Called when the section's edits are accepted, with the audit entry.
	 */
	public void onAccept(Callback callback) throws SecurityException
	{
	}

	public void addViews(ViewContext vc, Container container) throws SecurityException
	{
		super.addViews(vc, container);
	}

	/**
	 * Keys added by addOptionKeys report here; the base section adds none.
	 */
	public void actionPerformed(ActionEvent e)
	{
		// A key only asks for an update; no value is changed here.
		requestUpdate();
	}
}
