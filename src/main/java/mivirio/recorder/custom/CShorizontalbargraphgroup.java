/*
 * Lays out a group pane that shows one horizontal bargraph page, configured by a column count, a
 * minimum height and three style names. linkWithStyles turns each name into a style object, and an
 * empty name gets a system default whose id is written back into the name. register then builds
 * the HorizontalBargraphPage once from those linked styles, so linking must come first.
 * setDynamicVisible keeps the container and the page visibility in step, and init resets the
 * fields for both the constructor and delete.
 */
package mivirio.recorder.custom;

import unnamed.HorizontalBargraphPage;

public class CShorizontalbargraphgroup extends CSgrouppane {

	public int number_of_columns;
	/**
	 * Set to -1 by init, meaning no minimum; register converts only values above 0, and passes
	 * anything else to the page unchanged.
	 */
	public int minimum_height;
	public int minimum_height_units;

	public String bargraph_style;
	public String scale_style;
	public String font_style;

	// run time
	public CShorizontalbargraphstyle m_HorizontalBargraphStyle;
	public CSscalestyle m_ScaleStyle;
	public CSfontstyle m_FontStyle;

	public CShorizontalbargraphgroup() {
		init();
	}

	/**
	 * Copies only the configured values; the run-time style references stay null until
	 * linkWithStyles runs on the copy.
	 */
	public CShorizontalbargraphgroup(CShorizontalbargraphgroup c) {
		super(c);

		number_of_columns = c.number_of_columns;
		minimum_height = c.minimum_height;
		minimum_height_units = c.minimum_height_units;

		bargraph_style = new String(c.bargraph_style);
		scale_style = new String(c.scale_style);
		font_style = new String(c.font_style);
	}

	/**
	 * Allows aggregated components to free memory.
	 */
	@Override
	public void delete() {
		super.delete();
		// Resets the configuration to its defaults after the parent has freed its parts.
		init();
	}

	/**
	 * General initialisation
	 */
	private void init() {
		bargraph_style = "";
		scale_style = "";
		font_style = "";

		// Only the font style gets a default here, so m_FontStyle is non-null before linking while
		// the other two style references are null.
		m_FontStyle = CSfontstyle.getDefaultStyle();

		m_HorizontalBargraphStyle = null;
		m_ScaleStyle = null;

		number_of_columns = 0;
		minimum_height = -1;
		minimum_height_units = 0;
	}

	/**
	 * Links the style name with the actual style
	 */
	@Override
	public void linkWithStyles() throws CSException {
		super.linkWithStyles();

		// -------------------------------------------------------------------
		// Link the Horizontal bargraph style
		if (bargraph_style.length() > 0) {
			m_HorizontalBargraphStyle = (CShorizontalbargraphstyle) CSstyle.findNamedStyle(bargraph_style, CShorizontalbargraphstyle.class, this);
		} else {
			m_HorizontalBargraphStyle = CShorizontalbargraphstyle.defaultHorizontalBargraphStyle();
			// Stores the system id so that the name field names the style actually in use.
			bargraph_style = CShorizontalbargraphstyle.defaultHorizontalBargraphStyle().getDefaultHorizontalBargraphId();
		}

		// -------------------------------------------------------------------
		// Link the scale style
		if (scale_style.length() > 0) {
			m_ScaleStyle = (CSscalestyle) CSstyle.findNamedStyle(scale_style, CSscalestyle.class, this);
		} else {
			m_ScaleStyle = CSscalestyle.defaultHorizontalBargraphScaleStyle();
			scale_style = CSscalestyle.defaultHorizontalBargraphScaleStyle().getDefaultHorizontalBargraphScaleId();
		}

		// -------------------------------------------------------------------
		// Link the font style
		if (font_style.length() > 0) {
			m_FontStyle = (CSfontstyle) CSstyle.findNamedStyle(font_style, CSfontstyle.class, this);
		} else {
			m_FontStyle = CSfontstyle.getDefaultStyle();
			font_style = CSfontstyle.getDefaultStyle().getDefaultId();
		}
	}

	/**
	 * Registers this group and creates its bargraph page if it does not exist yet.
	 */
	@Override
	public void register() {

		super.register();

		// The parent is registered first; hidden groups get no page and no visibility update.
		if (m_bHidden) {
			return;
		}

		// Builds the page only once, so later calls only reapply visibility.
		if (m_ThePage == null) {
			int height = minimum_height;
			if (height > 0) {
				// Calculate to draw height
				height = convertToDrawLocation(minimum_height_units, minimum_height, m_HeightCalc, m_ItsMainPanel.m_RatioHeight, this);
			}

			// Needs m_HorizontalBargraphStyle to be linked already. A style with variable_font
			// passes a null font, and otherwise the linked font style's font is used.
			m_ThePage = new HorizontalBargraphPage(m_Container, String.valueOf(any_group_number), CScomponent.m_TheCCM, this, m_HorizontalBargraphStyle, m_ScaleStyle,
					m_HorizontalBargraphStyle.variable_font ? null : m_FontStyle.getFont(),
							number_of_columns, height, show_title_bar, show_alarm_marks, CScolourstyle.getColorForCode(alarm_marks_colour, true, null), m_bIsDynamicVisible);
		}
		setDynamicVisible(m_bIsDynamicVisible);
	}

	@Override
	public void setDynamicVisible(boolean bVisible) {

		HorizontalBargraphPage p = (HorizontalBargraphPage) m_ThePage;

		// The container is always updated, but the page is toggled only when its visibility
		// differs.
		m_Container.setVisible(bVisible);
		if (p != null) {
			if (bVisible != p.isVisible()) {
				p.setPageVisible(bVisible);
			}
		}

		super.setDynamicVisible(bVisible);
	}

	@Override
	public CSComponentPropertyMetaClass getPropertyMetaClass() {
		return CShorizontalbargraphgroup.m_PropertyMetaClass;
	}

	@Override
	public CScomponent superComponent() {
		return super.getPropertyMetaClass().getOneOfThese();
	}

	@Override
	public CScomponent cloneComponent() {
		return new CShorizontalbargraphgroup(this);
	}

	/**
	 * Property meta data of this component class.
	 */
	public static CSComponentPropertyMetaClass m_PropertyMetaClass = new CSComponentPropertyMetaClass(new CShorizontalbargraphgroup(), true,
			16);

}
