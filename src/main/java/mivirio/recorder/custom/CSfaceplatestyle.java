package mivirio.recorder.custom;

/**
 * Style that defines what a faceplate shows: descriptor, units, alarms and value, flat or with
 * a 3D look. The system faceplate styles are built once when the class loads.
 */
public class CSfaceplatestyle extends CSstyle
{
	// persisted
	public boolean with_descriptor = true;
	public boolean with_units = true;
	public boolean with_alarms = true;
	public boolean with_value = true;
	public boolean with_3dlook = false;

	// static, public
	public static CSfaceplatestyle m_DefaultStyle;
	public static CSfaceplatestyle m_VerticalTrend;
	public static CSfaceplatestyle m_VerticalBargraph;
	public static CSfaceplatestyle m_HorizontalNumeric;

	static {
		// Built once when the class first loads. Each system style gets its id before it is added
		// to the system list, and m_System marks it as built in.
		m_DefaultStyle = new CSfaceplatestyle();
		m_DefaultStyle.id = m_DefaultStyle.getDefaultId();
		m_DefaultStyle.m_System = true;
		m_DefaultStyle.addToSystemList();
		// Argument order: descriptor, units, alarms, value, 3D look.
		m_VerticalTrend = new CSfaceplatestyle(true, true, true, true, false);
		m_VerticalTrend.id = m_VerticalTrend.getDefaultVerticalTrendFaceplateId();
		m_VerticalTrend.m_System = true;
		m_VerticalTrend.addToSystemList();
		// Bargraph faceplates leave the descriptor to the label under the bar.
		m_VerticalBargraph = new CSfaceplatestyle(false, true, true, true, false);
		m_VerticalBargraph.id = m_VerticalBargraph.getDefaultVerticalBargraphFaceplateId();
		m_VerticalBargraph.m_System = true;
		m_VerticalBargraph.addToSystemList();
		// The only system faceplate style with the 3D look.
		m_HorizontalNumeric = new CSfaceplatestyle(true, true, true, true, true);
		m_HorizontalNumeric.id = m_HorizontalNumeric.getDefaultHorizontalNumericFaceplateId();
		m_HorizontalNumeric.m_System = true;
		m_HorizontalNumeric.addToSystemList();
	}

	// construction

	public CSfaceplatestyle()
	{
		// The field defaults apply: everything shown, no 3D look.
		super();
	}

	public CSfaceplatestyle(boolean descriptor, boolean units, boolean alarms, boolean value,
			boolean effect3d)
	{
		super();
		with_descriptor = descriptor;
		with_units = units;
		with_alarms = alarms;
		with_value = value;
		with_3dlook = effect3d;
	}

	// class methods

	public static CSfaceplatestyle defaultVerticalTrendFaceplateStyle()
	{
		// The shared system instance; a change to it reaches every user.
		return m_VerticalTrend;
	}

	public static CSfaceplatestyle defaultVerticalBargraphFaceplateStyle()
	{
		return m_VerticalBargraph;
	}

	public static CSfaceplatestyle defaultHorizontalNumericFaceplateStyle()
	{
		return m_HorizontalNumeric;
	}

	// default ids

	public String getDefaultId() { return "$fps_default"; }

	public String getDefaultVerticalTrendFaceplateId() { return "$fps_vert_trend"; }

	public String getDefaultVerticalBargraphFaceplateId() { return "$fps_vert_bar"; }

	public String getDefaultHorizontalNumericFaceplateId() { return "$fps_horiz_num"; }
}
