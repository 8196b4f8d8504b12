package mivirio.recorder.custom;

import java.util.Vector;

/**
 * Objects that define a style, that can be inherited by other objects.
 * The CSstyle component is the superclass for specific objects that define
 * a particular style.
 *
 */

public abstract class CSstyle	
{
	// persisted 
	    public String id;
            public int version;
            public boolean deprecated;

	// non persisted 
        public boolean m_HasError=false;
        public boolean m_System=false;
        public CSstyle m_NextStyle=null;
        public static CSstyle m_StyleList=null;

	// static 
        public static Vector m_SystemList = new Vector(5);
        
// Layout
        public static final int LAYOUT_ONELINE=1;
        public static final int LAYOUT_TWOLINE=2;

// construction

	public CSstyle() 
	{ 
		id = ""; 
		version = 0;
	}
 
// public methods 

	public void addToSystemList() 
	{
	    // A system style is kept in m_SystemList, so emptyList can put it back on the style list.
	    m_SystemList.addElement(this);
	    addToStyleList();
	    try {
	    	endStyleDefinition();
	    } catch(Exception e) {
	    	CSLogger.write(CSLogger.InternalError, "Boundsstyle", e);
	    }
	}

	public void addToStyleList() 
	{
	    CSstyle previous=null;
	    CSstyle current;
	    // Ids are compared without regard to case.
	    for (current=m_StyleList; current!=null; current=current.m_NextStyle) {
	        if (id.equalsIgnoreCase(current.id)) {
	            if (current.getClass()==this.getClass()) {
	                // Unlink the existing style of the same class; this one replaces it.
	                if (m_StyleList==current) {
	                    m_StyleList=current.m_NextStyle;
	                    current.m_NextStyle=null;
	                    break;
	                }
	                // previous cannot be null here, because the head case is handled above.
	                previous.m_NextStyle=current.m_NextStyle;
	                current.m_NextStyle=null;
	                break;
	            } else {
	                //Error in CDL, id duplicated in different style types: the renamed style is
	                //added again from the head of the list.
	                id="_"+id;
	                CSLogger.write(CSLogger.InvalidId, id);
	                addToStyleList();
	                return;
	            }
	        } else {
	            previous=current;
	        }
	    }
	    // A new or replacing style is pushed at the head, so it is found before older entries.
	    this.m_NextStyle=m_StyleList;
	    m_StyleList=this;
	}

	public  static void emptyList()
	{
	    CSstyle s=m_StyleList;
	    while (s!=null) {
	        CSstyle sp=s;
	        s=s.m_NextStyle;
	        sp.m_NextStyle=null;
	    }
	    // The system styles are pushed in reverse order, so afterwards the list head is the first
	    // one registered.
	    int i=m_SystemList.size();
	    m_StyleList=null;
	    //Push the system styles onto the main list.
	    while (i-->0) {
	        ((CSstyle)m_SystemList.elementAt(i)).addToStyleList();
	    }
	}

	public  static CSstyle getStyleList() {
	    return m_StyleList;
	}

	public  CSstyle getNext() {
	    return m_NextStyle;
	}
	public void endStyleDefinition() throws Exception 
	{
	    // An empty id is rejected with exception code 12.
	    if (id==null || id.length()==0) {
	        throw new CSException(12);
	    }
	    // A system style is exempt from id validation. A user style with an invalid id gets "_"
	    // added to the front.
	    if (!m_System && !CScomponent.validId(id)) {
	        id="_"+id;
	        CSLogger.write(CSLogger.InvalidId, id);
	    }
	}

	// static 
    public static CSstyle findNamedStyle(String name, Class styleClass, CScomponent component)
	    throws CSException
    {
        CSstyle csstyle = m_StyleList, resultantStyle = null;
        while (csstyle != null) {
            // Here the name must match exactly, case included, and the class must match exactly,
            // not as a subclass.
            if (name.equals(csstyle.id) && csstyle.getClass() == styleClass) {
            	if (csstyle.m_HasError)
        			throw new CSException(11);
        		resultantStyle = csstyle;
        		break;
        	}
        	csstyle = csstyle.m_NextStyle;
        }
        if (resultantStyle!=null) {
            if (resultantStyle.deprecated)
	            component.setWarning(CSLogger.DeprecatedStyle, name);
	        return resultantStyle;
        }

        // A style that is not found is both recorded on the component and thrown as code 4.
        component.setError("ENUM_StyleNotFound", name);
        throw new CSException(4);
    }

	// Returns the first style of the given class that is neither in error nor deprecated.
	public static CSstyle findFirstInstanceOf(Class styleClass)
    {
		// An empty style list has none.
		return m_StyleList==null ? null : m_StyleList.nextStyleOfInstance(styleClass);
    }
    
    public CSstyle nextInstanceOf(Class styleClass)
    {
    	if (this.m_NextStyle != null)
    		return this.m_NextStyle.nextStyleOfInstance(styleClass);
    	else
    		return null;
	}
	
    private CSstyle nextStyleOfInstance(Class styleClass)
    {
    	CSstyle s = this;
		while (s != null && ((s.getClass() != styleClass) || s.m_HasError || s.deprecated))
			s = s.m_NextStyle;
	    return s;
	}

	public void setError(boolean hasError) {
	    m_HasError=hasError;
	}


	public abstract String getDefaultId();
	public String toString() { return "Id="+id+" "+getClass(); }

}
