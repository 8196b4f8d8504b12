/*
 * Describes how horizontal bargraphs are drawn: scale, logarithmic mode, origin, centre offset,
 * layout and descriptor settings. The static block registers two system styles with
 * addToSystemList: a plain default under its default id, and a system bargraph style whose scale,
 * origin, offset and 3D settings come from UiConfig keys with fallbacks. The group uses the second
 * style when it has no style name.
 */
package mivirio.recorder.custom;

import unnamed.UiConfig;

public class CShorizontalbargraphstyle extends CSfaceplatestyle {

	public boolean with_scale = true;
	public boolean faceplate_above = true;
	public boolean log_scale = false;
	public int origin = 3;
	public int centre_offset = 0;
	public int layout_mode;

	public int descriptor_colour;
	public int descriptor_length = 12;

	public boolean variable_font = true;

	public static CShorizontalbargraphstyle m_DefaultStyle = null;
	public static CShorizontalbargraphstyle m_HorizontalBargraph = null;

	static {
		// The default HorizontalBargraphstyle
		m_DefaultStyle = new CShorizontalbargraphstyle();
		m_DefaultStyle.id = m_DefaultStyle.getDefaultId();
		m_DefaultStyle.m_System = true;
		m_DefaultStyle.addToSystemList();

		// Add the defaults

		// ----------------------------
		m_HorizontalBargraph = new CShorizontalbargraphstyle();
		m_HorizontalBargraph.id = m_HorizontalBargraph.getDefaultHorizontalBargraphId();
		m_HorizontalBargraph.log_scale = UiConfig.getBoolean("HBG_logscale", false);
		m_HorizontalBargraph.with_scale = UiConfig.getBoolean("HBG_drawscale", true);
		m_HorizontalBargraph.origin = UiConfig.getInt("HBG_origin", 3);
		// The fallback of 50 differs from the field's initial 0, so the two system styles can
		// differ here.
		m_HorizontalBargraph.centre_offset = UiConfig.getInt("HBG_centreoffset", 50);
		m_HorizontalBargraph.layout_mode = LAYOUT_TWOLINE;
		m_HorizontalBargraph.with_3dlook = UiConfig.getBoolean("HBG_3dlook", true);
		m_HorizontalBargraph.m_System = true;
		m_HorizontalBargraph.addToSystemList();

	}

	public CShorizontalbargraphstyle() {
		descriptor_colour = -1;
		layout_mode = LAYOUT_TWOLINE;
		variable_font = true;
	}

	public static CSstyle getDefaultStyle() {
		return m_DefaultStyle;
	}

	/**
	 * Returns the configured system style, not the plain default from getDefaultStyle.
	 */
	public static CShorizontalbargraphstyle defaultHorizontalBargraphStyle() {
		return m_HorizontalBargraph;
	}

	@Override
	public String getDefaultId() {
		return "$hbgs_default";
	}

	// Id of the system horizontal bargraph style
	public String getDefaultHorizontalBargraphId() {
		// The group writes this id back into its style name when it falls back to the system
		// style.
		return "$hbgs_system";
	}
}
