package mivirio.recorder.custom;

/**
 * Base of the components bound to one channel that show it through a widget of their own (added
 * with addToDisplay, placed at the component's bounds and removed again by deregister).
 */
public class CSchannelpane extends CSchannelconnect
{
	/**
	 * Created when the class loads, this prototype holds the default values; the editor cannot
	 * create this type.
	 */
	public static CSComponentPropertyMetaClass m_PropertyMetaClass =
		new CSComponentPropertyMetaClass(new CSchannelpane(), false, 0);

	public CSchannelpane()
	{
	}

	public CSchannelpane(CSchannelpane c)
	{
		super(c);
	}

	public CSComponentPropertyMetaClass getPropertyMetaClass()
	{
		return m_PropertyMetaClass;
	}

	public CScomponent superComponent()
	{
		// The prototype of the parent class, as its getPropertyMetaClass gives it.
		return super.getPropertyMetaClass().getOneOfThese();
	}

	public CScomponent cloneComponent()
	{
		return new CSchannelpane(this);
	}
}
