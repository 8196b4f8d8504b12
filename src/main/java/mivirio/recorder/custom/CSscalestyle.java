/*
 * Settings for drawing a scale: axis text, major and minor markings, number format, alignment and
 * circular layout. endStyleDefinition turns the alignment strings into enum indices and sets
 * m_FixedDivisions when a marking count is given. The static block builds five system styles with
 * fixed ids, and each is registered by addToSystemList, which puts it on the system and style
 * lists and runs endStyleDefinition. Two of the five read their axis-text count from UiConfig,
 * falling back to 1.
 */
package mivirio.recorder.custom;

import mivirio.recorder.enum_.ENUM_CSAlign;

import unnamed.UiConfig;

/**
 * Style that defines how a scale is drawn.
 *
 */

public class CSscalestyle	extends CSstyle 
{
	// persisted
        public int amount_axis_text=-1;
        /**
         * A negative value leaves m_FixedDivisions false; 0 or more makes it true.
         */
        public int amount_scale_marking=-1;
        public int scale_marking_length=5;
        public int amount_minor_marking=0;
        public int minor_marking_length=1;
        public int numeric_width=-1;
        public int numeric_decimals=-1;
        public boolean axis_text_above;
        public boolean axis_text_value;
        public boolean scale_circular;
        /**
         * Matched without regard to case against ENUM_CSAlign keys in endStyleDefinition.
         */
        public String vertical_align="align_vtop";
        public String horizontal_align="align_hright";
		// non persisted 
		public int m_HorizontalAlign;
		public int m_VerticalAlign;
		/**
		 * Derived only in endStyleDefinition.
		 */
		public boolean m_FixedDivisions;

	// static, public 
	public static CSscalestyle m_DefaultStyle;
	public static CSscalestyle m_HorizontalBargraph;
	public static CSscalestyle m_HorizontalFaceplateHolder;
	public static CSscalestyle m_VerticalBargraph;
	public static CSscalestyle m_CircularFaceplateHolder;
	
		// static init 
		static {
			// new element to avoid forward ref.
			m_DefaultStyle = new CSscalestyle();
			// The id must be set before addToSystemList, because list replacement matches by id
			// and endStyleDefinition throws on an empty id; that exception is only logged there.
			m_DefaultStyle.id = m_DefaultStyle.getDefaultId();
			m_DefaultStyle.m_System = true;
			m_DefaultStyle.addToSystemList();
			m_HorizontalBargraph = new CSscalestyle();
			// Read from UiConfig, with 1 used when the setting gives nothing else.
			m_HorizontalBargraph.amount_axis_text = UiConfig.getInt("HBG_axistext", 1);
			m_HorizontalBargraph.id = m_HorizontalBargraph.getDefaultHorizontalBargraphScaleId();
			m_HorizontalBargraph.axis_text_above = false;
			m_HorizontalBargraph.m_System = true;
			m_HorizontalBargraph.addToSystemList();
			m_HorizontalFaceplateHolder = new CSscalestyle();
			m_HorizontalFaceplateHolder.amount_axis_text = -1;
			// A count of 1 turns on m_FixedDivisions once addToSystemList runs endStyleDefinition.
			m_HorizontalFaceplateHolder.amount_scale_marking = 1;
			m_HorizontalFaceplateHolder.id = m_HorizontalFaceplateHolder.getDefaultHorizontalFaceplateHolderScaleId();
			m_HorizontalFaceplateHolder.axis_text_above = true;
			m_HorizontalFaceplateHolder.m_System = true;
			m_HorizontalFaceplateHolder.addToSystemList();
			m_VerticalBargraph = new CSscalestyle();
			m_VerticalBargraph.amount_axis_text = UiConfig.getInt("VBG_axistext", 1);
			// Shorter major markings than the default of 5; the minor length matches the default.
			m_VerticalBargraph.scale_marking_length = 2;
			m_VerticalBargraph.minor_marking_length = 1;
			m_VerticalBargraph.id = m_VerticalBargraph.getDefaultVerticalBargraphScaleId();
			m_VerticalBargraph.m_System = true;
			m_VerticalBargraph.addToSystemList();
			m_CircularFaceplateHolder = new CSscalestyle();
			m_CircularFaceplateHolder.amount_axis_text = -1;
			m_CircularFaceplateHolder.amount_scale_marking = 1;
			m_CircularFaceplateHolder.id = m_CircularFaceplateHolder.getDefaultCircularFaceplateHolderScaleId();
			m_CircularFaceplateHolder.axis_text_above = true;
			// The only system style drawn as a circular scale.
			m_CircularFaceplateHolder.scale_circular = true;
			m_CircularFaceplateHolder.m_System = true;
			m_CircularFaceplateHolder.addToSystemList();
            }

// construction

	public CSscalestyle() 
	{ 
	    super(); 
            axis_text_above = false;
            axis_text_value = true;
            scale_circular = false;
            m_FixedDivisions = false;
		}
 
// public methods

	public void endStyleDefinition() throws Exception 
	{
	    super.endStyleDefinition();
	    m_HorizontalAlign = ENUM_CSAlign.keyIndexIgnoreCase(horizontal_align);
	    m_VerticalAlign = ENUM_CSAlign.keyIndexIgnoreCase(vertical_align);
	    // Example: amount_scale_marking 1 gives true and the default -1 gives false.
	    m_FixedDivisions = (amount_scale_marking>=0);
	}

	// class methods

	public static CSscalestyle defaultHorizontalBargraphScaleStyle() 
	{
		// Returns the shared static instance, not a copy, so changes made through it affect every
		// user of this system style.
		return m_HorizontalBargraph;
	}
	
	public static CSscalestyle defaultHorizontalFaceplateHolderScaleStyle() 
	{
		return m_HorizontalFaceplateHolder;
	}

	public static CSscalestyle defaultVerticalBargraphScaleStyle() 
	{
		return m_VerticalBargraph;
	}
	
	public static CSscalestyle defaultCircularFaceplateHolderScaleStyle() 
	{
		return m_CircularFaceplateHolder;
	}

	// default styles and ids

	    public static CSscalestyle getDefaultStyle() { return m_DefaultStyle; }
	    
	/**
	 * Instance method implementing CSstyle's abstract one; the static block calls it on the new
	 * default object.
	 */
	public String getDefaultId() { return "$ss_default"; }

	public String getDefaultHorizontalBargraphScaleId() 
	{
		return "$ss_horiz_bar";
	}

	public String getDefaultHorizontalFaceplateHolderScaleId() 
	{
		return "$ss_horiz_fp";
	}

	public String getDefaultVerticalBargraphScaleId() 
	{
		 return "$ss_vert_bar";
	}

	public String getDefaultCircularFaceplateHolderScaleId() 
	{
		return "$ss_circ_fp";
	}

}
