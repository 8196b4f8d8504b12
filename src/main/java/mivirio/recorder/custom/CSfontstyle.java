/*
 * Describes a font by persisted face, size, bold and italic fields and builds the AWT Font from
 * them only when getFont is first called. When the class loads, it sets up two system styles from
 * UiConfig fonts.
 */
package mivirio.recorder.custom;

import java.awt.Font;

import unnamed.UiConfig;

/**
 * Style that defines a font by face, size, weight and slant.
 */
public class CSfontstyle extends CSstyle
{
	// persisted
	public String font_face = "Dialog";
	public int font_size = 12;
	public boolean bold;
	public boolean italic;
	// non persisted
	public Font m_Font;

	public static CSfontstyle m_DefaultStyle;
	public static CSfontstyle m_VerticalBargraph;

	static {
		// A null UiConfig font leaves the field defaults, Dialog at size 12, plain. The id is set
		// before the style is put on the system list.
		m_DefaultStyle = fromFont(UiConfig.defaultFont);
		m_DefaultStyle.id = m_DefaultStyle.getDefaultId();
		m_DefaultStyle.m_System = true;
		m_DefaultStyle.addToSystemList();
		m_VerticalBargraph = fromFont(UiConfig.labelFont);
		m_VerticalBargraph.id = m_VerticalBargraph.getDefaultVerticalBargraphId();
		m_VerticalBargraph.m_System = true;
		m_VerticalBargraph.addToSystemList();
	}

	private static CSfontstyle fromFont(Font font)
	{
		CSfontstyle style = new CSfontstyle();
		if (font != null) {
			style.font_face = font.getName();
			style.font_size = font.getSize();
			style.bold = font.isBold();
			style.italic = font.isItalic();
		}
		return style;
	}

	public void endStyleDefinition() throws Exception
	{
		super.endStyleDefinition();
		// Drops the cached Font so that the next getFont builds it from the fields just loaded.
		m_Font = null;
	}

	/** The font, built on first use. */
	public Font getFont()
	{
		if (m_Font == null) {
			// Bold plus italic gives Font.BOLD | Font.ITALIC = 1 | 2 = 3, and neither gives 0,
			// which is plain.
			int style = (bold ? Font.BOLD : 0) | (italic ? Font.ITALIC : 0);
			m_Font = new Font(font_face, style, font_size);
		}
		return m_Font;
	}

	public static CSfontstyle getDefaultStyle() { return m_DefaultStyle; }

	public static CSfontstyle getVerticalBargraphStyle() { return m_VerticalBargraph; }

	public String getDefaultId() { return "$fs_default"; }

	public String getDefaultVerticalBargraphId() { return "$fs_vert_bar"; }
}
