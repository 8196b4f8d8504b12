package mivirio.recorder.custom;

import unnamed.HorizontalNumericPage;

/**
 * Class to represent the <b>numeric group</b> component.
 * <p>
 * Component properties:
 * <ul>
 * <li>number_of_columns
 * <li>faceplate_style
 * </ul>
 */
public class CSpointnumericgroup extends CSgrouppane
{

	public int number_of_columns;
	public String faceplate_style;

	public CSfaceplatestyle m_FaceplateStyle;

	/**
	 * Constructs an instance and initialises all known property instances.
	 * 
	 */
	public CSpointnumericgroup()
	{
		super();
		// The same init resets the fields on construction and on delete.
		init();
	}

	/**
	 * Constructs an instance using another as the class instance to base the
	 * construction on.
	 * 
	 */
	public CSpointnumericgroup(CSpointnumericgroup from)
	{
		super(from);
		number_of_columns = from.number_of_columns;
		// The copy keeps the style name but not m_FaceplateStyle, so the copy must be linked
		// again.
		faceplate_style = new String(from.faceplate_style);
	}

	/**
	 * Deletes the component and resets its own properties.
	 */
	public void delete()
	{
		super.delete();
		init();
	}

	private void init()
	{
		faceplate_style = "";
		m_FaceplateStyle = null;
		number_of_columns = 0;
	}

	/**
	 * Method to link this component with any style components referenced by it.
	 */
	public void linkWithStyles() throws CSException
	{
		super.linkWithStyles();

		// Empty or "fp_custom" falls back to the default horizontal numeric faceplate.
		if (faceplate_style.length() > 0
				&& !faceplate_style.equalsIgnoreCase("fp_custom"))
		{
			m_FaceplateStyle = (CSfaceplatestyle) CSstyle
					.findNamedStyle(faceplate_style, CSfaceplatestyle.class, this);
		} else
		{
			m_FaceplateStyle = CSfaceplatestyle
					.defaultHorizontalNumericFaceplateStyle();
			// The style name is rewritten to the default's id, so after linking it is never empty.
			faceplate_style = m_FaceplateStyle
					.getDefaultHorizontalNumericFaceplateId();
		}

	}

	/**
	 * Creates the group page the first time the component is registered and
	 * then applies the current dynamic visibility.
	 */
	public void register()
	{
		if (m_bHidden)
		{
			return;
		}

		// The base class registers first, since the page is built with m_Container and
		// any_group_number.
		super.register();

		if (m_ThePage == null)
		{
			// The group panel is created once and kept for the next registrations.
			m_ThePage = new HorizontalNumericPage(m_Container,
					String.valueOf(any_group_number), CScomponent.m_TheCCM,
					this, m_FaceplateStyle, number_of_columns,
					show_title_bar, m_bIsDynamicVisible);
		}
		// Applies the current visibility right away, including to a page that was just created.
		setDynamicVisible(m_bIsDynamicVisible);
	}

	/**
	 * This is the method called and passed true or false depending upon whether
	 * a component needs to be made visible or invisible. Specifically for the
	 * <b>numeric group</b> case this will mean that the panel either made to
	 * appear or disappear from the container to which it has been allocated.
	 * 
	 */
	public void setDynamicVisible(boolean visible)
	{
		HorizontalNumericPage panel = (HorizontalNumericPage) m_ThePage;
		// The container is always set visible or hidden, even before a page exists.
		m_Container.setVisible(visible);

		// The page is changed only when its visibility differs from the request.
		if ((panel != null) && (visible != panel.isPageVisible()))
		{
			panel.setPageVisible(visible);
		}
		super.setDynamicVisible(visible);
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
		return new CSpointnumericgroup(this);
	}

	public static CSComponentPropertyMetaClass m_PropertyMetaClass = new CSComponentPropertyMetaClass(
			new CSpointnumericgroup(), true, 15);
}
