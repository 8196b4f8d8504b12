package mivirio.recorder.custom;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Vector;

import unnamed.PanelContext;

/**
 * Base of every custom screen component. The persisted properties are the public lower_snake_case
 * fields; the m_ fields are run time only. Geometry: x, y, width and height are converted to pixels
 * either by a bound style or, without one, by their units (0 percent of the display, 1 nominal
 * pixels scaled to the display, 2 pixels).
 */
public class CScomponent
{
	// Persisted attributes
	public String name;
	/**
	 * Read in the units of the matching *_units field, unless a bound style converts them.
	 */
	public int x, y, width, height;
	/**
	 * An int field starts at 0, so units are percent unless set.
	 */
	public int x_units, y_units, width_units, height_units;
	public String bound_style;
	public String x_relative, y_relative;
	/**
	 * Components with a higher order are drawn later, that is on top.
	 */
	public int draw_order;
	public int line_colour;
	public int fill_colour;
	public boolean hidden;

	public static final int UNITS_PERCENT = 0;
	public static final int UNITS_NOMINAL = 1;
	public static final int UNITS_PIXELS = 2;

	// Run time
	public int m_XCalc, m_YCalc, m_WidthCalc, m_HeightCalc;
	public boolean m_Deletable = true;
	public CSMainPanel m_ItsMainPanel;
	/**
	 * Copied from hidden by endComponentDefinition. A component hidden this way is never
	 * registered for painting.
	 */
	public boolean m_bHidden;
	public boolean m_bIsDynamicVisible = true;
	public boolean m_bAlwaysVisible = true;
	public int m_OnVisibilityChange;
	public boolean m_Pressed;
	public CScomponent m_XRelative, m_YRelative;
	public CSboundstyle m_BoundStyle;
	public boolean m_HasError;
	public String m_ErrorKey;
	public Color m_Foreground, m_Border, m_Background;
	/** Widgets this component added to the main panel (see addToDisplay). */
	public Vector m_Display = new Vector();

	/** The data source the group pages read from (the program's MivirioUIClient.dataSource). */
	public static PanelContext m_TheCCM;

	public static CSComponentPropertyMetaClass m_PropertyMetaClass =
		new CSComponentPropertyMetaClass(new CScomponent(), false, 0);

	public CScomponent()
	{
		name = "";
		x = 0;
		y = 0;
		width = 10;
		height = 10;
		bound_style = "";
		x_relative = "";
		y_relative = "";
		draw_order = 10;
		line_colour = 0;
		fill_colour = CScolourstyle.NONE;
	}

	/**
	 * Only the persisted values, m_Deletable and the panel are copied. Computed bounds, the
	 * resolved style and relatives, error state and widgets start empty in the copy.
	 */
	public CScomponent(CScomponent c)
	{
		name = c.name;
		x = c.x;
		y = c.y;
		width = c.width;
		height = c.height;
		x_units = c.x_units;
		y_units = c.y_units;
		width_units = c.width_units;
		height_units = c.height_units;
		bound_style = c.bound_style;
		x_relative = c.x_relative;
		y_relative = c.y_relative;
		draw_order = c.draw_order;
		line_colour = c.line_colour;
		fill_colour = c.fill_colour;
		hidden = c.hidden;
		m_Deletable = c.m_Deletable;
		m_ItsMainPanel = c.m_ItsMainPanel;
	}

	/** Id syntax: a letter or '_' followed by letters, digits or '_'. */
	public static boolean validId(String id)
	{
		if (id == null || id.length() == 0)
			return false;
		for (int i = 0; i < id.length(); i++) {
			char c = id.charAt(i);
			// Example: "_a1" and "Ab" pass, "1a" fails. Character.isLetter also accepts letters
			// outside ASCII.
			if (!(Character.isLetter(c) || c == '_' || (i > 0 && Character.isDigit(c))))
				return false;
		}
		return true;
	}

	public void setError(String key, String detail)
	{
		m_HasError = true;
		m_ErrorKey = key;
		// The log line is the simple class name, then the name if any, then the detail, for
		// example "CSabstracttext title 3".
		CSLogger.write(key, getClass().getName().substring(getClass().getName().lastIndexOf('.') + 1)
			+ (name.length() > 0 ? " " + name : "") + (detail == null ? "" : " " + detail));
	}

	public void setWarning(String key, String detail)
	{
		CSLogger.write(key, detail);
	}

	/** Minor version of the screen file being loaded (the current one for a new screen). */
	public int getMinorVersion()
	{
		CSmain main = m_ItsMainPanel == null ? null : m_ItsMainPanel.getMain();
		// A negative minor version counts as the current one.
		if (main == null || main.minor_version < 0)
			return CSmain.MINOR_VERSION;
		return main.minor_version;
	}

	/** true: line or foreground colour, false: fill or background colour; null draws nothing. */
	public Color getColour(boolean line)
	{
		// Order of choice: run time border, then run time foreground, then line_colour. false is
		// passed, so a negative line_colour gives null rather than black.
		if (line) {
			if (m_Border != null)
				return m_Border;
			if (m_Foreground != null)
				return m_Foreground;
			return CScolourstyle.getColorForCode(line_colour, false, null);
		}
		if (m_Background != null)
			return m_Background;
		return CScolourstyle.getColorForCode(fill_colour, false, null);
	}

	/** Colours set while the screen runs; they take the place of the persisted ones. */
	public void setColours(Color fg, Color border, Color bg)
	{
		m_Foreground = fg;
		m_Border = border;
		m_Background = bg;
	}

	/**
	 * Called at the end of component creation by the parser.
	 */
	public void endComponentDefinition() throws Exception
	{
		m_bHidden = hidden;
		// An empty name is allowed. An invalid one only marks the component in error; nothing is
		// thrown.
		if (name.length() > 0 && !validId(name))
			setError(CSLogger.InvalidId, name);
	}

	/**
	 * Resolves the bound style and the components x and y are relative to.
	 */
	public void linkWithStyles() throws CSException
	{
		// DEFAULT_ID in the file means "no bound style", the same as an empty name.
		if (bound_style.length() > 0 && !bound_style.equals(CSboundstyle.DEFAULT_ID)) {
			m_BoundStyle = (CSboundstyle) CSstyle.findNamedStyle(bound_style, CSboundstyle.class, this);
		} else if (getMinorVersion() >= CSmain.VERSION_NO_BOUND_STYLE) {
			m_BoundStyle = null;
			bound_style = CSboundstyle.DEFAULT_ID;
		} else {
			// Files older than VERSION_NO_BOUND_STYLE always place by a bound style.
			m_BoundStyle = CSboundstyle.getDefaultStyle();
			bound_style = m_BoundStyle.getDefaultId();
		}
		// If x_relative fails, the exception leaves y_relative unresolved.
		m_XRelative = findRelative(x_relative);
		m_YRelative = findRelative(y_relative);
	}

	private CScomponent findRelative(String ref) throws CSException
	{
		if (ref == null || ref.length() == 0)
			return null;
		CScomponent c = m_ItsMainPanel.findComponent(ref);
		// Referring to itself is rejected, since reSize would otherwise call itself without end.
		if (c == null || c == this) {
			setError("ENUM_RelativeNotFound", ref);
			throw new CSException(8);
		}
		return c;
	}

	/** Attaches the component to the display: from now on the main panel paints it. */
	public void register()
	{
		if (m_bHidden)
			return;
		// A hidden component never enters the paint list; dynamic visibility is checked when
		// painting.
		m_ItsMainPanel.addPainted(this);
	}

	/** Detaches the component and the widgets it added to the display. */
	public void deregister()
	{
		m_ItsMainPanel.removePainted(this);
		for (int i = 0; i < m_Display.size(); i += 2)
			m_ItsMainPanel.remove((Component) m_Display.elementAt(i));
		m_Display.removeAllElements();
	}

	/** Adds a widget to the main panel and remembers it (with its owner) for deregister. */
	public void addToDisplay(Component c, Object owner)
	{
		m_ItsMainPanel.add(c);
		// The widget takes the current computed bounds at once; later reSize calls move it.
		c.setBounds(m_XCalc, m_YCalc, m_WidthCalc, m_HeightCalc);
		m_Display.addElement(c);
		m_Display.addElement(owner);
	}

	public void setDynamicVisible(boolean visible)
	{
		m_bIsDynamicVisible = visible;
	}

	/** Asks for this component's area of the screen to be repainted. */
	public void requestUpdate(Object c)
	{
		if (m_ItsMainPanel != null)
			m_ItsMainPanel.repaint(m_XCalc, m_YCalc, m_WidthCalc + 1, m_HeightCalc + 1);
	}

	/**
	 * Computes the pixel bounds for a display of the given size.
	 */
	public void reSize(Dimension size, CSmain main) throws CSException
	{
		if (m_BoundStyle != null) {
			m_XCalc = m_BoundStyle.convertToXLocation(CSboundstyle.X, x, size, main, m_XRelative, this);
			m_YCalc = m_BoundStyle.convertToYLocation(CSboundstyle.Y, y, size, main, m_YRelative, this);
			m_WidthCalc = m_BoundStyle.convertToXLocation(CSboundstyle.WIDTH, width, size, main, m_XRelative, this);
			m_HeightCalc = m_BoundStyle.convertToYLocation(CSboundstyle.HEIGHT, height, size, main, m_YRelative, this);
		} else {
			double rw = m_ItsMainPanel.m_RatioWidth, rh = m_ItsMainPanel.m_RatioHeight;
			// The relative component is laid out first, so its x is current whatever the file
			// order. Example: 10 percent of 800 = 80, relative to x 200, gives 280.
			m_XCalc = convertToDrawLocation(x_units, x, size.width, rw, this)
				+ (m_XRelative == null ? 0 : relativeX(size, main));
			m_YCalc = convertToDrawLocation(y_units, y, size.height, rh, this)
				+ (m_YRelative == null ? 0 : relativeY(size, main));
			// Width and height are never relative.
			m_WidthCalc = convertToDrawLocation(width_units, width, size.width, rw, this);
			m_HeightCalc = convertToDrawLocation(height_units, height, size.height, rh, this);
		}
		// The widgets follow the new bounds.
		for (int i = 0; i < m_Display.size(); i += 2)
			((Component) m_Display.elementAt(i)).setBounds(m_XCalc, m_YCalc, m_WidthCalc, m_HeightCalc);
	}

	private int relativeX(Dimension size, CSmain main) throws CSException
	{
		m_XRelative.reSize(size, main);
		return m_XRelative.m_XCalc;
	}

	private int relativeY(Dimension size, CSmain main) throws CSException
	{
		m_YRelative.reSize(size, main);
		return m_YRelative.m_YCalc;
	}

	/** The editor moved or sized the component to these pixel bounds. */
	public void setDrawBounds(int x, int y, int width, int height)
	{
		m_XCalc = x;
		m_YCalc = y;
		m_WidthCalc = width;
		m_HeightCalc = height;
	}

	/** Converts the pixel bounds back into the stored values. */
	public void applyDrawBounds(Dimension size, CSmain main, CSMainPanel area) throws CSException
	{
		if (m_BoundStyle != null) {
			x = m_BoundStyle.convertFromXLocation(CSboundstyle.X, m_XCalc, size, main, m_XRelative, this);
			y = m_BoundStyle.convertFromYLocation(CSboundstyle.Y, m_YCalc, size, main, m_YRelative, this);
			width = m_BoundStyle.convertFromXLocation(CSboundstyle.WIDTH, m_WidthCalc, size, main, m_XRelative, this);
			height = m_BoundStyle.convertFromYLocation(CSboundstyle.HEIGHT, m_HeightCalc, size, main, m_YRelative, this);
		} else {
			// The relative offset comes off first, then the pixels are turned back into units.
			x = convertFromDrawLocation(x_units, m_XCalc - (m_XRelative == null ? 0 : relativeX(size, main)),
				size.width, area.m_RatioWidth, main);
			y = convertFromDrawLocation(y_units, m_YCalc - (m_YRelative == null ? 0 : relativeY(size, main)),
				size.height, area.m_RatioHeight, main);
			width = convertFromDrawLocation(width_units, m_WidthCalc, size.width, area.m_RatioWidth, main);
			height = convertFromDrawLocation(height_units, m_HeightCalc, size.height, area.m_RatioHeight, main);
		}
	}

	/**
	 * Units to pixels: 0 percent of refSize, 1 nominal pixels times ratio, 2 pixels.
	 */
	public int convertToDrawLocation(int units, int value, int refSize, double ratio, CScomponent warnTo)
	{
		int out;
		switch (units) {
		case UNITS_NOMINAL:
			// Example: 100 nominal at ratio 1.25 gives 125.
			out = (int) Math.round(value * ratio);
			break;
		case UNITS_PIXELS:
			out = value;
			break;
		case UNITS_PERCENT:
			// Integer division rounds toward zero: 33 percent of 800 is 264, and 33 percent of 10
			// is 3.
			out = (value * refSize) / 100;
			break;
		default:
			CSLogger.write(CSLogger.InvalidBoundStyle, "units:" + units);
			// Unknown units are logged and treated as percent.
			out = (value * refSize) / 100;
			break;
		}
		// Out of range is only a warning; the value is kept.
		if ((out < 0 || out > refSize) && warnTo != null)
			warnTo.setWarning(CSLogger.PositionOutOfBounds, String.valueOf(value));
		return out;
	}

	/**
	 * Pixels back to units (the reverse of convertToDrawLocation, rounded to the nearest unit).
	 */
	public int convertFromDrawLocation(int units, int px, int refSize, double ratio, CSmain main)
	{
		switch (units) {
		case UNITS_NOMINAL:
			// A ratio of 0 returns the pixels unchanged. Example: 125 at 1.25 gives back 100.
			return ratio == 0 ? px : (int) Math.round(px / ratio);
		case UNITS_PIXELS:
			return px;
		default:
			// Percent and unknown units, as in the forward conversion. Example: 264 of 800 gives
			// 33.
			return refSize == 0 ? 0 : (int) Math.round(px * 100.0 / refSize);
		}
	}

	/** Allows aggregated components to free memory. */
	public void delete()
	{
		// Only run time references are dropped; the persisted values stay.
		m_XRelative = null;
		m_YRelative = null;
		m_BoundStyle = null;
		m_Foreground = m_Border = m_Background = null;
	}

	/** A plain component draws nothing of its own; subclasses draw or own a widget. */
	public void paint(Graphics g)
	{
	}

	public void update(Graphics g)
	{
	}

	/** Writes this component's persisted properties to the screen file. */
	public void saveUSD(BufferedWriter out) throws IOException
	{
		// Uses CSparser.writeObject, passing this component.
		CSparser.writeObject(this, out);
	}

	public CSComponentPropertyMetaClass getPropertyMetaClass()
	{
		return m_PropertyMetaClass;
	}

	public CScomponent superComponent()
	{
		// null: no parent prototype.
		return null;
	}

	public CScomponent cloneComponent()
	{
		return new CScomponent(this);
	}
}
