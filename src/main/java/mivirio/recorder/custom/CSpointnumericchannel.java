/*
 * Configures a numeric channel display, with linkWithStyles resolving a faceplate style and
 * optionally three named fonts, and register building a NumericChannelPanel from them.
 * linkWithStyles must run before register, because register reads m_FaceplateStyle and the font
 * styles. A named faceplate turns best_fit_font off, so the panel gets the three resolved fonts.
 * Otherwise all three text parts use m_FontStyle's font and the panel's fit flag is true.
 * deregister and delete drop the panel, so the next register builds a new one.
 */
package mivirio.recorder.custom;

import unnamed.NumericChannelPanel;

/**
 * Class representing a <b>numeric channel</b> component.
 * <p>
 * Component properties:
 * <ul>
 * <li>faceplate_style
 * <li>value_font
 * <li>descriptor_font
 * <li>unit_font
 * <li>display_descriptor
 * <li>display_units
 * <li>display_alarms
 * <li>display_value
 * <li>effect_3d
 * </ul>
 */
public class CSpointnumericchannel extends CSchannelpane
{

	public String faceplate_style;
	public String value_font;
	public String descriptor_font;
	public String unit_font;
	public boolean display_descriptor;
	public boolean display_units;
	public boolean display_alarms;
	public boolean display_value;
	public boolean effect_3d;

	/**
	 * When true, register passes m_FontStyle's font for value, descriptor and units and true for
	 * the fit flag. linkWithStyles sets it false whenever a named faceplate is used.
	 */
	public boolean best_fit_font;

	public CSfaceplatestyle m_FaceplateStyle;
	public NumericChannelPanel m_CurrentPointNumeric;

	public CSfontstyle m_ValueFont;
	public CSfontstyle m_DescriptorFont;
	public CSfontstyle m_UnitFont;

	/**
	 * Constructor
	 */
	public CSpointnumericchannel()
	{
		super();
		width = 50;
		height = 20;
		faceplate_style = "";
		display_descriptor = true;
		display_units = true;
		display_alarms = true;
		display_value = true;
		effect_3d = true;
		value_font = m_FontStyle.getDefaultId();
		descriptor_font = m_FontStyle.getDefaultId();
		unit_font = m_FontStyle.getDefaultId();
		best_fit_font = true;

		// Defaults keep the font styles non-null when linkWithStyles skips the font lookup.
		m_ValueFont = CSfontstyle.getDefaultStyle();
		m_DescriptorFont = CSfontstyle.getDefaultStyle();
		m_UnitFont = CSfontstyle.getDefaultStyle();
	}

	/**
	 * Copy constructor
	 */
	public CSpointnumericchannel(CSpointnumericchannel from)
	{
		super(from);

		// Only property values are copied here, and the resolved faceplate, font styles and panel
		// of this class start null. The copy therefore needs linkWithStyles before it is
		// registered.
		faceplate_style = new String(from.faceplate_style);
		value_font = new String(from.value_font);
		descriptor_font = new String(from.descriptor_font);
		unit_font = new String(from.unit_font);
		display_descriptor = from.display_descriptor;
		display_units = from.display_units;
		display_alarms = from.display_alarms;
		display_value = from.display_value;
		effect_3d = from.effect_3d;
		best_fit_font = from.best_fit_font;
	}

	/**
	 * Method called when a component is being deleted
	 */
	public void delete()
	{
		super.delete();
		m_CurrentPointNumeric = null;
		m_FaceplateStyle = null;
		faceplate_style = null;

	}

	/**
	 * Method called when groups and styles have been created and linked
	 */
	public void linkWithStyles() throws CSException
	{
		try
		{
			super.linkWithStyles();

			// An empty name or "fp_custom" builds a faceplate from the five display flags. For
			// example, "" with display_units false gives a faceplate without units, and
			// best_fit_font keeps its stored value.
			if (faceplate_style.length() <= 0
					|| faceplate_style.equalsIgnoreCase("fp_custom"))
			{
				m_FaceplateStyle = new CSfaceplatestyle(
						display_descriptor, display_units, display_alarms,
						display_value, effect_3d);

			} else
			{
				m_FaceplateStyle = (CSfaceplatestyle) CSstyle
						.findNamedStyle(faceplate_style, CSfaceplatestyle.class, this);
				best_fit_font = false;
			}

			// Each empty font name falls back to the default style rather than to a lookup, so an
			// empty value_font still yields a usable font.
			if (!best_fit_font)
			{
				if (value_font.length() > 0)
				{
					m_ValueFont = (CSfontstyle) CSstyle
							.findNamedStyle(value_font, CSfontstyle.class, this);
				} else
				{
					m_ValueFont = CSfontstyle.getDefaultStyle();
				}

				if (descriptor_font.length() > 0)
				{
					m_DescriptorFont = (CSfontstyle) CSstyle
							.findNamedStyle(descriptor_font, CSfontstyle.class, this);
				} else
				{
					m_DescriptorFont = CSfontstyle.getDefaultStyle();
				}

				if (unit_font.length() > 0)
				{
					m_UnitFont = (CSfontstyle) CSstyle.findNamedStyle(
							unit_font, CSfontstyle.class, this);
				} else
				{
					m_UnitFont = CSfontstyle.getDefaultStyle();
				}
			}

		} catch (Exception e)
		{
			// Lookup failures are printed and thrown on, so the screen records the error and does
			// not show the component with missing or stale styles.
			e.printStackTrace();
			throw e;
		}

	}

	/**
	 * Register the component with the screen
	 */
	public void register()
	{
		if (m_bHidden)
		{
			return;
		}
		// The panel is built once and reused on later register calls until deregister or delete
		// clears it.
		if (m_CurrentPointNumeric == null)
		{
			if (!best_fit_font)
			{
				m_CurrentPointNumeric = new NumericChannelPanel(
						m_ItsMainPanel, m_ValueFont.getFont(),
						m_DescriptorFont.getFont(),
						m_UnitFont.getFont(), false, this, m_FaceplateStyle,
						m_bIsDynamicVisible);
			} else
			{
				m_CurrentPointNumeric = new NumericChannelPanel(
						m_ItsMainPanel, m_FontStyle.getFont(),
						m_FontStyle.getFont(), m_FontStyle.getFont(), true,
						this, m_FaceplateStyle, m_bIsDynamicVisible);
			}

		}
		
		addToDisplay(m_CurrentPointNumeric.getComponent(), m_CurrentPointNumeric);

		super.register();
	}

	/**
	 * deregister the component from the screen
	 */
	public void deregister()
	{
		m_CurrentPointNumeric = null;
		super.deregister();
	}

	/**
	 * Set visiblity of component
	 */
	public void setDynamicVisible(boolean b)
	{

		// The panel is null before register, and it is only toggled when its visibility actually
		// differs from the requested state.
		if ((m_CurrentPointNumeric != null)
				&& (b != m_CurrentPointNumeric.isVisible()))
		{
			m_CurrentPointNumeric.setVisible(b);
		}

		super.setDynamicVisible(b);
	}

	/**
	 * Get property meta class
	 */
	public CSComponentPropertyMetaClass getPropertyMetaClass()
	{
		return m_PropertyMetaClass;
	}

	/**
	 * Get base/super class instance
	 */
	public CScomponent superComponent()
	{
		return super.getPropertyMetaClass().getOneOfThese();
	}

	public CScomponent cloneComponent()
	{
		return new CSpointnumericchannel(this);
	}

	public static CSComponentPropertyMetaClass m_PropertyMetaClass = new CSComponentPropertyMetaClass(
			new CSpointnumericchannel(), true, 12);
}
