package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Vector;

import mivirio.recorder.sdb.SectionDatabase;
import mivirio.recorder.sdb.SectionDatabaseManager;
import mivirio.recorder.uip.MivirioUIClient;

/**
 * A configuration kind of the config-format databases. Whole files start with the header line
 * "<HEADER>,<name>,<version>"; each section record follows, headed "[<SECTION NAME>...". The
 * live configuration keeps each section in its own file in <configdir>/sdb/ (see
 * Section.getFileName()), headed "HEADER,<section name>,<version>".
 *
 * This base has no sections of its own (the network database); records it does not know are
 * kept by an UnrecognisedSection and not written back.
 */
public class ConfigDescriptor extends SecurityDatabaseBase
{
	/** Header word of whole files, e.g. CONFIG. */
	public final String headerWord;
	protected final String name;
	protected String version = "1";
	protected SectionDatabase securityDb;
	protected int productType = 0;
	protected int instrumentType = 0;
	protected int targetType = 0;
	protected int displayCount = 1;
	protected int batchMode = 0;
	protected boolean limited = false;
	private int accessLockState = 0;
	private OperatorMenu operatorMenu;

	public ConfigDescriptor(String name, String headerWord, SectionDatabase securityDb)
	{
		this.name = name;
		this.headerWord = headerWord;
		this.securityDb = securityDb;
	}

	public String getName()
	{
		return name;
	}

	public String getVersion()
	{
		return version;
	}

	public int getProductType()
	{
		return productType;
	}

	public int getInstrumentType()
	{
		return instrumentType;
	}

	public int getTargetType()
	{
		return targetType;
	}

	public int getDisplayCount()
	{
		return displayCount;
	}

	/**
	 * 1 = batches run per group, 0 = one batch for the instrument.
	 */
	public int getBatchMode()
	{
		return batchMode;
	}

	/**
	 * A limited product offers only part of some options (the user screens level).
	 */
	public boolean isLimited()
	{
		return limited;
	}

	/**
	 * 1 while this client holds the configuration lock, else 0.
	 */
	public int getAccessLockState()
	{
		return accessLockState;
	}

	public void setAccessLockState(int state)
	{
		accessLockState = state;
	}

	/**
	 * Refuses when the access level of the connection is below level. Offline (configuration
	 * tool) the files are the user's own and access is full.
	 */
	public void checkAccess(int level) throws ConfigAccessException
	{
		// An existing connection decides, even offline. Offline with no connection, any level
		// passes. Otherwise the level is 0 and every level above 0 is refused.
		int current = 0;
		if (MivirioUIClient.dataSource != null)
			current = MivirioUIClient.dataSource.accessLevel;
		else if (Config.offline)
			current = level;
		if (current < level)
			throw new ConfigAccessException(level);
	}

	/**
	 * The folder of the live configuration files.
	 */
	public static String getConfigDir()
	{
		// The system property must be set before any section file is read or written.
		return System.getProperty("working.configdir") + "/sdb/";
	}

	/**
	 * No sections; subclasses build theirs. Called with the database locked.
	 */
	public void resetSections() throws SecurityException
	{
		getSections().removeAllElements();
	}

	public SectionReader readHeader(BufferedInputStream stream, boolean validationOnly) throws IOException
	{
		// The reader expects whole files headed "<headerWord>,<name>".
		SectionReader reader = new SectionReader(stream, headerWord + "," + name);
		Vector header = new Vector();
		reader.readRecord(header);
		// The first line of the header record. A third field replaces the version; without one,
		// the version stays as it was ("1" at first).
		Vector line = (Vector) header.firstElement();
		if (line.size() > 2)
			version = line.elementAt(2).toString();
		return reader;
	}

	/**
	 * Rebuilds the sections, then gives each record to the section it names. Returns true when
	 * some record or line was not recognised.
	 */
	public boolean readSections(SectionReader reader, boolean isImport) throws IOException, SecurityException
	{
		// Held across the reset and the reload, so no other user of the database sees the sections
		// half rebuilt.
		synchronized (database)
		{
			resetSections();
			return loadRecords(reader);
		}
	}

	/** Gives each record the reader reads to its section; true when one was not recognised. */
	private boolean loadRecords(SectionReader reader) throws IOException, SecurityException
	{
		boolean unrecognised = false;
		int result = 0;
		// Stops at the end of input (-1) or at an empty record. A record read together with -1 is
		// still loaded.
		while (result != -1)
		{
			Vector record = new Vector();
			result = reader.readRecord(record);
			if (record.isEmpty())
				break;
			// One unknown record marks the whole read as unrecognised, but the remaining records
			// are still loaded.
			unrecognised |= loadRecord(record);
		}
		return unrecognised;
	}

	/**
	 * Gives one record to its section.
	 */
	protected boolean loadRecord(Vector record)
	{
		// The record's header is the first field of its first line, e.g. "[NAME_1".
		String key = ((Vector) record.firstElement()).firstElement().toString();
		SectionBase section = findSection(key);
		// This happens only while the list holds no UnrecognisedSection, since findSection returns
		// the first one. Later unknown records share that section.
		if (section == null)
		{
			section = new UnrecognisedSection(database, securityDb);
			getSections().addElement(section);
		}
		return section.load(record);
	}

	/**
	 * The section a record header "[NAME_..." or "[NAME" belongs to, or the first unrecognised
	 * section, or null.
	 */
	protected SectionBase findSection(String header)
	{
		// The header is cut at the first '_' or at an earlier ']'. "[NAME_3]" and "[NAME]" both
		// give NAME, and "NAME" stays NAME.
		String key = header.startsWith("[") ? header.substring(1) : header;
		int end = key.length();
		if (key.indexOf('_') >= 0)
			end = key.indexOf('_');
		if (key.indexOf(']') >= 0 && key.indexOf(']') < end)
			end = key.indexOf(']');
		key = key.substring(0, end);
		SectionBase unknown = null;
		// A named section that matches wins over an unrecognised one wherever it stands in the
		// list. Names are compared ignoring case.
		for (Enumeration e = getSections().elements(); e.hasMoreElements();)
		{
			Object o = e.nextElement();
			if (o instanceof UnrecognisedSection)
			{
				if (unknown == null)
					unknown = (SectionBase) o;
			}
			else if (o instanceof Section && ((Section) o).name.equalsIgnoreCase(key))
				return (Section) o;
		}
		return unknown;
	}

	public void writeHeader(Output o) throws IOException
	{
		// The field order is what readHeader reads back: the version is the third field.
		o.write(headerWord);
		o.write(name);
		o.write(version);
		o.endRecord();
	}

	public void writeText(Writer w) throws IOException
	{
		w.write(Messages.get(name) + "\r\n");
	}

	/**
	 * Saves every section to its own file.
	 */
	public void write() throws IOException, SecurityException
	{
		synchronized (database)
		{
			for (Enumeration e = getSections().elements(); e.hasMoreElements();)
			{
				Object o = e.nextElement();
				// Unrecognised records are not written back, and holders that are not Sections
				// have no file of their own.
				if (!(o instanceof Section) || o instanceof UnrecognisedSection)
					continue;
				Section s = (Section) o;
				// Each section's file in the config folder is rewritten whole.
				Output out = new Output(new BufferedOutputStream(new FileOutput(getConfigDir() + s.getFileName())), false);
				try
				{
					// The literal word HEADER, not headerWord, because load() expects it.
					out.write("HEADER");
					out.write(s.name);
					out.write(s.version);
					out.endRecord();
					s.write(out);
				}
				finally
				{
					// Closed even when a section fails to write. Sections earlier in the list are
					// already saved by then.
					out.close();
				}
			}
		}
	}

	/**
	 * Reads one section file (as write() makes it) into its section.
	 */
	public void load(String path) throws IOException, SecurityException
	{
		// path is complete here; readSectionFile adds the config folder.
		InputStream in = new BufferedInputStream(MivirioUIClient.fileAccess.openInputStream(path));
		try
		{
			SectionReader reader = new SectionReader(in, "HEADER");
			Vector header = new Vector();
			// A file that is empty or ends at its header leaves the sections untouched.
			if (reader.readRecord(header) == -1)
				return;
			// The sections are not reset first, so the file's records load into the existing
			// section objects.
			synchronized (database)
			{
				loadRecords(reader);
			}
		}
		finally
		{
			in.close();
		}
	}

	public void readSectionFile(String fileName) throws IOException, SecurityException
	{
		load(getConfigDir() + fileName);
	}

	/**
	 * Reads every section file that exists; returns false when none does.
	 */
	public boolean loadFromFiles() throws IOException, SecurityException
	{
		boolean any = false;
		// Iterates a copy, because loading can add an UnrecognisedSection to the live list.
		Vector sections = (Vector) getSections().clone();
		for (Enumeration e = sections.elements(); e.hasMoreElements();)
		{
			Object o = e.nextElement();
			if (o instanceof Section && !(o instanceof UnrecognisedSection))
			{
				String file = ((Section) o).getFileName();
				// A missing file is skipped and its section stays as it was.
				if (MivirioUIClient.fileAccess.resolveFile(getConfigDir() + file).exists())
				{
					readSectionFile(file);
					any = true;
				}
			}
		}
		return any;
	}

	/**
	 * After accepted edits: saves the configuration, loads the sections again from the saved
	 * files (the same section objects, so open views stay valid), and tells the instrument the
	 * configuration changed.
	 */
	public void loadSections() throws SecurityException, IOException
	{
		// Written first, so the reload reads the accepted edits back from the files.
		write();
		synchronized (database)
		{
			loadFromFiles();
		}
		// Without a manager the save and reload still happen; only the signal is skipped.
		if (SectionDatabaseManager.singleton != null)
			SectionDatabaseManager.singleton.signalConfigManager();
	}

	/**
	 * Drops the edits of every section.
	 */
	public void reset()
	{
		// Every entry in the list must be a ConfigHolder, or the cast throws.
		for (Enumeration e = getSections().elements(); e.hasMoreElements();)
			((ConfigHolder) e.nextElement()).discardEdits();
	}

	/**
	 * Shows every section afresh (permissions or options changed).
	 */
	public void refresh()
	{
		for (Enumeration e = getSections().elements(); e.hasMoreElements();)
			((ConfigHolder) e.nextElement()).requestUpdate();
	}

	/**
	 * Builds the configuration for the selected options; subclasses with options do the work.
	 */
	public void autoconfigure(Callback callback) throws SecurityException, IOException
	{
		// The callback is committed and released before the write, even though this base has no
		// options to build.
		if (callback != null)
		{
			callback.commit();
			callback.release();
		}
		write();
	}

	/**
	 * Prepares the operator menu ("menuOperator"): the sections the user may see.
	 */
	public void loadOperatorMenu()
	{
		// Made anew on each call. It reads the database on every use, so it always shows the
		// current sections.
		operatorMenu = new OperatorMenu();
	}

	public ParameterScreenContext getOperatorMenu()
	{
		return operatorMenu;
	}

	/**
	 * The operator menu: a menu of the visible sections.
	 */
	private final class OperatorMenu extends ConfigHolder
	{
		public String keyName()
		{
			return "menuOperator";
		}

		public boolean containsSubMenus()
		{
			return true;
		}

		public boolean edited()
		{
			return database.edited();
		}

		public void populateMenu(MenuBuilder mb)
		{
			database.populateMenu(mb);
		}

		public void depopulateMenu(MenuBuilder mb)
		{
			database.depopulateMenu(mb);
		}

		public ParameterContext[] getSubContexts()
		{
			// Built afresh on each call, so the result follows what the database lists now.
			MenuBuilder mb = new MenuBuilder();
			database.populateMenu(mb);
			ParameterContext[] contexts = new ParameterContext[mb.size()];
			for (int i = 0; i < contexts.length; i++)
				contexts[i] = mb.get(i);
			return contexts;
		}

		public boolean checkForOutstandingEdits(boolean prompt, int mask, int answer) throws RemoveException
		{
			return database.checkForOutstandingEdits(prompt, mask, answer);
		}
	}
}
