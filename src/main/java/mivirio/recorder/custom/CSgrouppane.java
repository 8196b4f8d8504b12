package mivirio.recorder.custom;

import java.awt.Dimension;

import unnamed.Page;
import unnamed.PanelContainer;

/**
 * Base of the components that show a whole group page (numeric, bargraph, trend) in a container
 * placed at the component's bounds. The group is any_group_number (1-based).
 */
public class CSgrouppane extends CScomponent
{
	// Persisted attributes
	public int any_group_number;
	public boolean show_title_bar;
	public boolean show_alarm_marks;
	public int alarm_marks_colour;

	// run time
	public PanelContainer m_Container;
	public Page m_ThePage;

	public static CSComponentPropertyMetaClass m_PropertyMetaClass =
		new CSComponentPropertyMetaClass(new CSgrouppane(), false, 0);

	public CSgrouppane()
	{
		any_group_number = 1;
		show_title_bar = false;
		show_alarm_marks = true;
		alarm_marks_colour = 0xff0000;
		m_Container = new PanelContainer();
	}

	public CSgrouppane(CSgrouppane c)
	{
		super(c);
		any_group_number = c.any_group_number;
		show_title_bar = c.show_title_bar;
		show_alarm_marks = c.show_alarm_marks;
		alarm_marks_colour = c.alarm_marks_colour;
		// The copy gets a container of its own, because the original's may already sit on a panel
		// and register and deregister move each container in and out.
		m_Container = new PanelContainer();
	}

	public void delete()
	{
		super.delete();
		m_ThePage = null;
	}

	/** Puts the group's container on the screen; the subclass builds the page in it. */
	public void register()
	{
		// A hidden component places nothing, so its container stays off the panel.
		if (m_bHidden)
			return;
		super.register();
		// Keeps a repeated register from adding the container twice. Its bounds are set here only
		// on first placement; later moves come through reSize.
		if (m_Container.getParent() != m_ItsMainPanel) {
			m_Container.setBounds(m_XCalc, m_YCalc, m_WidthCalc, m_HeightCalc);
			m_ItsMainPanel.add(m_Container);
		}
	}

	public void deregister()
	{
		// The page goes first, then the container leaves whatever parent it has, and only then
		// does the base class deregister.
		if (m_ThePage != null) {
			m_ThePage.dispose();
			m_ThePage = null;
		}
		if (m_Container.getParent() != null)
			m_Container.getParent().remove(m_Container);
		super.deregister();
	}

	public void reSize(Dimension size, CSmain main) throws CSException
	{
		super.reSize(size, main);
		// Uses the calculated bounds as they stand after the base class's reSize.
		m_Container.setBounds(m_XCalc, m_YCalc, m_WidthCalc, m_HeightCalc);
		m_Container.validate();
	}

	public CSComponentPropertyMetaClass getPropertyMetaClass()
	{
		return m_PropertyMetaClass;
	}

	public CScomponent superComponent()
	{
		// The prototype from the base class's meta class, not from this class's own
		// m_PropertyMetaClass.
		return super.getPropertyMetaClass().getOneOfThese();
	}

	public CScomponent cloneComponent()
	{
		return new CSgrouppane(this);
	}
}
