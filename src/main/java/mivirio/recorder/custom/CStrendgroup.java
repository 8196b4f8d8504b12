package mivirio.recorder.custom;

import unnamed.ViewBase;

/**
 * Base of the trend group components: the faceplate and scale styles and the grid of the trend.
 * register() creates the page through createNewGroupPage, which each trend kind overrides.
 */
public class CStrendgroup extends CSgrouppane
{
	// Persisted attributes
	public boolean with_pens;
	public boolean with_faceplate;
	public String faceplate_style;
	public String scale_style;
	public int scale_digits;
	public int horizontal_grid_total;
	public int horizontal_minor_divs;
	public int vertical_grid_total;

	// run time
	public CSfaceplatestyle m_FaceplateStyle;
	public CSscalestyle m_ScaleStyle;

	public static CSComponentPropertyMetaClass m_PropertyMetaClass =
		new CSComponentPropertyMetaClass(new CStrendgroup(), false, 0);

	public CStrendgroup()
	{
		with_pens = true;
		with_faceplate = true;
		// An empty style name means the default; linkWithStyles then fills in the default's id.
		faceplate_style = "";
		scale_style = "";
		scale_digits = -1;
		horizontal_grid_total = 5;
		horizontal_minor_divs = 2;
		vertical_grid_total = 5;
	}

	public CStrendgroup(CStrendgroup c)
	{
		super(c);
		with_pens = c.with_pens;
		with_faceplate = c.with_faceplate;
		faceplate_style = new String(c.faceplate_style);
		scale_style = new String(c.scale_style);
		scale_digits = c.scale_digits;
		horizontal_grid_total = c.horizontal_grid_total;
		horizontal_minor_divs = c.horizontal_minor_divs;
		vertical_grid_total = c.vertical_grid_total;
	}

	public void delete()
	{
		super.delete();
		m_FaceplateStyle = null;
		m_ScaleStyle = null;
	}

	public void linkWithStyles() throws CSException
	{
		super.linkWithStyles();
		// An empty name takes the default vertical trend faceplate style and writes its id back,
		// so a later save names it explicitly.
		if (faceplate_style.length() > 0) {
			m_FaceplateStyle = (CSfaceplatestyle) CSstyle.findNamedStyle(faceplate_style, CSfaceplatestyle.class, this);
		} else {
			m_FaceplateStyle = CSfaceplatestyle.defaultVerticalTrendFaceplateStyle();
			faceplate_style = m_FaceplateStyle.id;
		}
		// The scale follows the same rule: an empty name gets the default style, and its id is
		// written back.
		if (scale_style.length() > 0) {
			m_ScaleStyle = (CSscalestyle) CSstyle.findNamedStyle(scale_style, CSscalestyle.class, this);
		} else {
			m_ScaleStyle = CSscalestyle.defaultHorizontalFaceplateHolderScaleStyle();
			scale_style = m_ScaleStyle.id;
		}
	}

	/**
	 * Creates the page of this trend kind; a trend group of no particular kind has none.
	 */
	public ViewBase createNewGroupPage(boolean bHistoricTrend, boolean bUseCaching)
	{
		return null;
	}

	public void register()
	{
		if (m_bHidden)
			return;
		super.register();
		// The page is made once, and a later register keeps it. A trend group of no particular
		// kind gets null here, so each register asks again.
		if (m_ThePage == null) {
			// A live trend of the group; its recent history is kept in the page's cache.
			m_ThePage = createNewGroupPage(false, true);
		}
	}

	public CSComponentPropertyMetaClass getPropertyMetaClass()
	{
		return m_PropertyMetaClass;
	}

	public CScomponent superComponent()
	{
		return super.getPropertyMetaClass().getOneOfThese();
	}

	public CScomponent cloneComponent()
	{
		return new CStrendgroup(this);
	}
}
