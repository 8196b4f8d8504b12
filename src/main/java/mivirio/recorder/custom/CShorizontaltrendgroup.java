package mivirio.recorder.custom;

import unnamed.FaceplateBase;
import unnamed.VerticalBarTrendPage;
import unnamed.ViewBase;

/**
 * Trend group whose page includes an optional vertical bargraph, linked from bargraph_style.
 */
public class CShorizontaltrendgroup extends CStrendgroup {

	public boolean with_messages = true;
	public boolean with_bargraph = true;

	public String bargraph_style = "";

	// Run time
	public CSverticalbargraphstyle m_VerticalBargraphStyle;

	public CShorizontaltrendgroup() {
	}

	public CShorizontaltrendgroup(CShorizontaltrendgroup c) {
		super(c);

		with_messages = c.with_messages;
		with_bargraph = c.with_bargraph;
		bargraph_style = new String(c.bargraph_style);
	}

	/**
	 * Links the style name with the actual style
	 */
	@Override
	public void linkWithStyles() throws CSException {
		super.linkWithStyles();

		// -------------------------------------------------------------------
		// Link the Vertical bargraph style
		if (bargraph_style.length() > 0) {
			m_VerticalBargraphStyle = (CSverticalbargraphstyle) CSstyle.findNamedStyle(bargraph_style, CSverticalbargraphstyle.class, this);
		} else {
			m_VerticalBargraphStyle = CSverticalbargraphstyle.defaultVerticalBargraphStyle();
			bargraph_style = CSverticalbargraphstyle.defaultVerticalBargraphStyle().getDefaultVerticalBargraphId();
		}
	}

	/**
	 * Creates a new page for this trend group, the function returns the new page
	 *
	 * @return the new page
	 */
	@Override
	public ViewBase createNewGroupPage(boolean bHistoricTrend, boolean bUseCaching) {
		return new VerticalBarTrendPage(m_Container, String.valueOf(any_group_number), CScomponent.m_TheCCM, with_pens, with_faceplate, with_messages, with_bargraph,
				m_FaceplateStyle, m_VerticalBargraphStyle, m_ScaleStyle,
				this, show_title_bar, show_alarm_marks, CScolourstyle.getColorForCode(alarm_marks_colour, true, null),
				scale_digits, bHistoricTrend, bUseCaching);
	}

	/**
	 * Registers this group; a newly created page gets its grid spacing.
	 */
	@Override
	public void register() {

		// Returns before super.register, so a hidden group is not registered by the superclass at
		// all.
		if (m_bHidden) {
			return;
		}

		// Captured before super.register, which may create the page; grid spacing is then applied
		// only to a page made by this call.
		boolean bNewPage = (m_ThePage == null);

		super.register();

		if (bNewPage && m_ThePage != null) {
			FaceplateBase p = (FaceplateBase) m_ThePage;
			// The grid totals are narrowed to short, so values above 32767 wrap.
			p.setGridSpacing((short) horizontal_grid_total, (short) horizontal_minor_divs);
			p.setVerticalGridSpacing((short) vertical_grid_total);
		}

		setDynamicVisible(m_bIsDynamicVisible);
	}

	@Override
	public void setDynamicVisible(boolean bVisible) {

		VerticalBarTrendPage p = (VerticalBarTrendPage) m_ThePage;

		m_Container.setVisible(bVisible);
		if (p != null) {
			if (bVisible != p.isVisible()) {
				p.setPageVisible(bVisible);
			}
		}

		super.setDynamicVisible(bVisible);
	}

	/**
	 * Returns the property meta class of this component.
	 */
	@Override
	public CSComponentPropertyMetaClass getPropertyMetaClass() {
		return CShorizontaltrendgroup.m_PropertyMetaClass;
	}

	@Override
	public CScomponent superComponent() {
		return super.getPropertyMetaClass().getOneOfThese();
	}

	/**
	 * Creates a copy of this component.
	 */
	@Override
	public CScomponent cloneComponent() {
		return new CShorizontaltrendgroup(this);
	}

	// Property meta data of this component class
	public static CSComponentPropertyMetaClass m_PropertyMetaClass =
			new CSComponentPropertyMetaClass(new CShorizontaltrendgroup(), true, 18);
}
