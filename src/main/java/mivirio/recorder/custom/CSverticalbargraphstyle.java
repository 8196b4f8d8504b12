package mivirio.recorder.custom;

import unnamed.UiConfig;

/**
 * Faceplate style for vertical bargraphs; the system instances are built once when the class
 * loads.
 */
public class CSverticalbargraphstyle extends CSfaceplatestyle
{
	// persisted
	public boolean with_scale = true;

	public static CSverticalbargraphstyle m_DefaultBargraphStyle;
	public static CSverticalbargraphstyle m_VerticalBargraph;

	static {
		m_DefaultBargraphStyle = new CSverticalbargraphstyle();
		m_DefaultBargraphStyle.id = m_DefaultBargraphStyle.getDefaultId();
		m_DefaultBargraphStyle.m_System = true;
		m_DefaultBargraphStyle.addToSystemList();
		m_VerticalBargraph = new CSverticalbargraphstyle();
		m_VerticalBargraph.id = m_VerticalBargraph.getDefaultVerticalBargraphId();
		// Only the system style reads VBG_drawscale from UiConfig, defaulting to true; the default
		// style keeps with_scale = true.
		m_VerticalBargraph.with_scale = UiConfig.getBoolean("VBG_drawscale", true);
		m_VerticalBargraph.m_System = true;
		m_VerticalBargraph.addToSystemList();
	}

	/**
	 * Returns the system style ($vbgs_system), not m_DefaultBargraphStyle.
	 */
	public static CSverticalbargraphstyle defaultVerticalBargraphStyle()
	{
		return m_VerticalBargraph;
	}

	public String getDefaultId() { return "$vbgs_default"; }

	// Id of the system vertical bargraph style
	public String getDefaultVerticalBargraphId() { return "$vbgs_system"; }
}
