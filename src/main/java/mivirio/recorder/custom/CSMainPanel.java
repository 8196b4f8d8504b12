package mivirio.recorder.custom;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Vector;

/**
 * The AWT drawing area of one custom screen. It holds the screen's components, lays them out for
 * its size (the ratios are display size over nominal size) and paints them in draw order before
 * the widgets some of them add.
 */
public class CSMainPanel extends Container
{
	/**
	 * The ratios start at 1, so nominal units map to pixels one to one until the first layout.
	 */
	public double m_RatioWidth = 1.0;
	public double m_RatioHeight = 1.0;
	/** The user screen number (1-based) this panel shows; 0 for a screen with no slot. */
	public int m_ScreenNumber;

	private CSmain m_Main;
	/** Every component of the screen, in file order. */
	public Vector m_Components = new Vector();
	/** The registered components, in draw order. */
	private Vector m_Painted = new Vector();
	private Dimension m_LaidOutSize;

	public CSMainPanel(int screenNumber)
	{
		m_ScreenNumber = screenNumber;
		// With no layout manager, the widgets keep the bounds that addToDisplay and reSize give
		// them.
		setLayout(null);
	}

	public void setMain(CSmain main)
	{
		m_Main = main;
	}

	public CSmain getMain()
	{
		return m_Main;
	}

	public void addComponent(CScomponent c)
	{
		m_Components.addElement(c);
	}

	/** The component with the given name, or null. */
	public CScomponent findComponent(String name)
	{
		for (int i = 0; i < m_Components.size(); i++) {
			CScomponent c = (CScomponent) m_Components.elementAt(i);
			if (name.equals(c.name))
				return c;
		}
		return null;
	}

	/**
	 * Synchronized with paint's snapshot. A component already listed is not added twice.
	 */
	synchronized void addPainted(CScomponent c)
	{
		if (m_Painted.contains(c))
			return;
		int i = 0;
		// Stable: equal draw orders keep file order.
		while (i < m_Painted.size() && ((CScomponent) m_Painted.elementAt(i)).draw_order <= c.draw_order)
			i++;
		// Example: with draw orders [5, 10, 10], a new 10 goes to index 3, after the existing 10s.
		m_Painted.insertElementAt(c, i);
	}

	synchronized void removePainted(CScomponent c)
	{
		m_Painted.removeElement(c);
	}

	/**
	 * Computes every component's pixel bounds for the given display size.
	 */
	public void layoutScreen(Dimension size)
	{
		// Without a main or with an empty size nothing changes, and m_LaidOutSize stays as it was,
		// so the next doLayout tries again.
		if (m_Main == null || size.width <= 0 || size.height <= 0)
			return;
		m_LaidOutSize = new Dimension(size);
		// Example: an 800 pixel wide display with a nominal width of 640 gives a ratio of 1.25.
		m_RatioWidth = (double) size.width / m_Main.nominal_width;
		m_RatioHeight = (double) size.height / m_Main.nominal_height;
		for (int i = 0; i < m_Components.size(); i++) {
			CScomponent c = (CScomponent) m_Components.elementAt(i);
			// Components in error are skipped, but the main is always laid out.
			if (c.m_HasError && c != m_Main)
				continue;
			try {
				c.reSize(size, m_Main);
			} catch (CSException e) {
				// A failed layout marks the component in error, so later layouts and paints skip
				// it. The other components are still laid out.
				c.setError("ENUM_LayoutError", String.valueOf(e.getCode()));
			}
		}
	}

	/** The topmost registered component at a point, or null (for the editor's selection). */
	public synchronized CScomponent findScreenComponentAt(int px, int py)
	{
		// Searching from the end finds the component drawn last, that is on top. The main is never
		// returned, and the right and bottom edges are outside.
		for (int i = m_Painted.size() - 1; i >= 0; i--) {
			CScomponent c = (CScomponent) m_Painted.elementAt(i);
			if (c != m_Main && px >= c.m_XCalc && py >= c.m_YCalc && px < c.m_XCalc + c.m_WidthCalc
				&& py < c.m_YCalc + c.m_HeightCalc)
				return c;
		}
		return null;
	}

	public void doLayout()
	{
		Dimension size = getSize();
		// m_LaidOutSize is null at first, so the first call always lays out. After that only a
		// change of size does.
		if (!size.equals(m_LaidOutSize))
			layoutScreen(size);
	}

	public void update(Graphics g)
	{
		paint(g);
	}

	public void paint(Graphics g)
	{
		if (m_LaidOutSize == null)
			return;
		Object[] painted;
		// A snapshot under the lock lets register and deregister run while the components paint.
		synchronized (this) {
			painted = m_Painted.toArray();
		}
		for (int i = 0; i < painted.length; i++) {
			CScomponent c = (CScomponent) painted[i];
			if (c.m_bIsDynamicVisible && (!c.m_HasError || c == m_Main))
				c.paint(g);
		}
		// Drawn last, so the widgets added with addToDisplay appear above the painted components.
		super.paint(g);
	}

	/** Takes every component off the display and frees it. */
	public void unload()
	{
		for (int i = m_Components.size() - 1; i >= 0; i--) {
			CScomponent c = (CScomponent) m_Components.elementAt(i);
			// deregister takes the component off the paint list and removes its widgets before
			// delete frees it.
			c.deregister();
			c.delete();
		}
		m_Components.removeAllElements();
		removeAll();
		m_Main = null;
		// With no laid out size, paint draws nothing until the next layout.
		m_LaidOutSize = null;
	}
}
