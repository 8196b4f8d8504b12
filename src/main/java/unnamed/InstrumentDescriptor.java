package unnamed;

import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

import mivirio.recorder.enum_.ENUM_ProductType;
import mivirio.recorder.sdb.SectionDatabase;

/**
 * The instrument's configuration: a recorder of product type 12 with one display and batches
 * per group. Its sections sit at the slots the program reads: 4 the instrument settings, 21 the
 * options, 22 the maths, 23 the EtherNet/IP table. The other slots hold configuration this
 * program does not edit; they keep UnrecognisedSection placeholders so the numbering stays.
 */
public class InstrumentDescriptor extends ConfigDescriptor
{
	public static final int PRODUCT_TYPE = 12;
	public static final int OPTIONS_SLOT = 21;

	/**
	 * Option definitions: name, highest value, flags (K = needs a key, T = part of the trial).
	 * Every option starts at 0, the trial value of a trial option is its highest value.
	 */
	private static final String OPTIONS = "TE 1 K;TR 43200 -;CH 100 K;FC 1 K;VIRTUAL_CHANNELS 3 KT;MATHS 128 -;TOTALISERS 128 -;"
			+ "COUNTERS 128 -;TIMERS 32 K;GR 12 KT;EV 1 K;EVENT_BUTTONS 1 K;AC 1 K;JS 1 K;BATCH 1 KT;SECURITY_MANAGER 1 KT;"
			+ "CIRCULAR_TREND 1 K;SERIAL_COMMS 1 K;ADAPTIVE_RECORDING 1 K;LOG_SCALES 1 K;ARCHIVE_CSV 1 K;AUDITOR_PACK 2 KT;"
			+ "USER_SCREENS_LEVEL 2 KT;REMOTE_VIEWER_LEVEL 2 KT;REMOTE_VIEWERS 8 K;USER_SCREENS 24 K;STOP_ARCHIVE 1 K;FTP 1 K;"
			+ "WEB_SERVER 1 K;MESSAGES 1 K;EMAIL 1 K;REPORT 1 K;USERLINS 1 K;AB_SWITCHING 1 K;MODBUS 1 K;MCDEVICE 32 KT;"
			+ "USER_PERMISSIONS 1 K;OUTPUT_CHANNELS 1 K;DEMAND_WRITES 1 K;JOBS_PACK 1 K;SIMULATION 1 KT;PORTABLE 1 K;AERODAQ 1 K;"
			+ "SIX_CHAN_ECODAQ 1 K;ETHERNET_IP 1 K;TUS 1 K;RB 16 K;EVENT_IP_BOARDS 4 K;ANALOG_OP_BOARDS 4 K";

	/** The instrument settings (slot 4); row 11 is the encoding of the text export. */
	private static final String[] SETTINGS = { "ENUM_InstrumentName", "ENUM_InstrumentTag", "ENUM_DateFormat", "ENUM_TimeFormat",
			"ENUM_ScreenTimeout", "ENUM_Brightness", "ENUM_SaverBrightness", "ENUM_HomeGroup", "ENUM_Language", "ENUM_TemperatureUnit",
			"ENUM_DecimalSeparator", "ENUM_TextEncoding" };
	/**
	 * SETTING_KINDS, SETTING_DEFAULTS and SETTING_CHOICES run parallel to SETTINGS, with entry k
	 * of each describing row k. All four must keep the same length and order.
	 */
	private static final ItemType[] SETTING_KINDS = { ItemType.TEXT, ItemType.TEXT, ItemType.LIST, ItemType.LIST, ItemType.NUMBER,
			ItemType.NUMBER, ItemType.NUMBER, ItemType.NUMBER, ItemType.LIST, ItemType.LIST, ItemType.LIST, ItemType.LIST };
	private static final Object[] SETTING_DEFAULTS = { "Recorder", "", new Integer(0), new Integer(0), new Integer(0), new Integer(100),
			new Integer(30), new Integer(1), new Integer(0), new Integer(0), new Integer(0), new Integer(0) };
	private static final String[][] SETTING_CHOICES = { null, null, { "ENUM_DDMMYY", "ENUM_MMDDYY", "ENUM_YYMMDD" },
			{ "ENUM_24Hour", "ENUM_12Hour" }, null, null, null, null, { "ENUM_English" }, { "ENUM_Celsius", "ENUM_Fahrenheit" },
			{ "ENUM_Point", "ENUM_Comma" }, { "8859_1", "UnicodeLittle", "UTF-8" } };

	private final SectionContext context = new SectionContext();

	public InstrumentDescriptor(SectionDatabase securityDb)
	{
		super(ENUM_ProductType.keyText(PRODUCT_TYPE), "CONFIG", securityDb);
		productType = PRODUCT_TYPE;
		instrumentType = PRODUCT_TYPE;
		batchMode = 1;
	}

	/**
	 * The option definition lines the options section takes.
	 */
	static Vector optionDefinitions()
	{
		Vector lines = new Vector();
		StringTokenizer st = new StringTokenizer(OPTIONS, ";");
		while (st.hasMoreTokens())
		{
			// Each definition needs exactly three space-separated tokens, or nextToken throws
			// NoSuchElementException.
			StringTokenizer def = new StringTokenizer(st.nextToken(), " ");
			String name = def.nextToken();
			String max = def.nextToken();
			String flags = def.nextToken();
			// A trial option's trial value is its highest value and every other option's is 0. For
			// example, "GR 12 KT" gives highest 12 and trial 12, while "CH 100 K" gives trial 0.
			addDefinition(lines, name, max, flags.indexOf('T') >= 0 ? max : "0", flags);
		}
		// Sixteen keyed options R1 to R16 follow, each with a highest value of 1.
		for (int r = 1; r <= 16; r++)
			addDefinition(lines, "R" + r, "1", "0", "K");
		// Every VERSION option the options section knows is added as a keyed option with a highest
		// value of 1.
		for (int v = 0; v < OptionsSection.optionNames.length; v++)
		{
			if (OptionsSection.optionNames[v].startsWith("VERSION"))
				addDefinition(lines, OptionsSection.optionNames[v], "1", "0", "K");
		}
		return lines;
	}

	private static void addDefinition(Vector lines, String name, String max, String trial, String flags)
	{
		// The fields of a line come in this order: name, "0", highest, "0", trial value, "0",
		// flags.
		Vector line = new Vector();
		line.addElement(name);
		line.addElement("0");
		line.addElement(max);
		line.addElement("0");
		line.addElement(trial);
		line.addElement("0");
		line.addElement(flags);
		lines.addElement(line);
	}

	public void resetSections() throws SecurityException
	{
		Vector sections = getSections();
		sections.removeAllElements();
		// Slots 0 to 20 are filled with only slot 4 edited, so the options land at index 21, the
		// maths at 22 and EtherNet/IP at 23.
		for (int i = 0; i < OPTIONS_SLOT; i++)
		{
			if (i == 4)
				sections.addElement(new SettingsSection(database, securityDb, "Instrument", "1", SETTINGS, SETTING_KINDS, SETTING_DEFAULTS, SETTING_CHOICES));
			else
				sections.addElement(new UnrecognisedSection(database, securityDb));
		}
		// Offline (configuration tool) the options are the file's defaults; on a live instrument
		// they follow its licence and trial state.
		OptionsSection options = new OptionsSection(database, securityDb, optionDefinitions(), Config.offline ? null : new Vector());
		sections.addElement(options);
		// The maths and EtherNet/IP sections take the options section, so it must be built before
		// them.
		sections.addElement(new MathSection(database, securityDb, options, context));
		sections.addElement(new EthernetIpTableSection(database, securityDb, options));
	}

	/**
	 * A maths record: the maths section first takes the count the options (read before it) give.
	 */
	protected boolean loadRecord(Vector record)
	{
		// The section key is the first field of the record's first row.
		String key = ((Vector) record.firstElement()).firstElement().toString();
		SectionBase section = findSection(key);
		// The maths items are resized before the base loads the record, so they match the MATHS
		// count of the options read earlier.
		if (section instanceof MathSection)
			((MathSection) section).resizeItems();
		return super.loadRecord(record);
	}

	public OptionsSection getOptions()
	{
		Vector sections = getSections();
		// This is null until resetSections has filled the list past the options slot.
		return sections.size() > OPTIONS_SLOT ? (OptionsSection) sections.elementAt(OPTIONS_SLOT) : null;
	}

	/**
	 * Builds the configuration for the selected options: the options are applied within the
	 * channel limits and the maths follow the MATHS count; then the configuration is saved.
	 */
	public void autoconfigure(Callback callback) throws SecurityException, IOException
	{
		OptionsSection options = getOptions();
		// The options are refreshed first because resizing the maths reads their MATHS count.
		if (options != null)
			options.refresh();
		Vector sections = getSections();
		for (int i = 0; i < sections.size(); i++)
		{
			if (sections.elementAt(i) instanceof MathSection)
				((MathSection) sections.elementAt(i)).resizeItems();
		}
		super.autoconfigure(callback);
	}
}
