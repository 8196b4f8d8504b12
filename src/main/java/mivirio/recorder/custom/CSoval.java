package mivirio.recorder.custom;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Class modelling an Oval component
 * <p>
 * This component has no properties or groups of properties of its own.
 */
public class CSoval extends CSprimarea
{

	/**
	 * Constructor
	 */
	public CSoval()
	{
		super();
	}

	/**
	 * Copy constructor
	 */
	public CSoval(CSoval from)
	{
		super(from);
	}

	/**
	 * Method to paint the Oval.
	 */
	public void paintShape(Graphics g, Color fillColour, Color lineColour)
	{
		// Fill area if requested
		if (fill_area && fillColour != null)
		{
			g.setColor(fillColour);
			// The fill uses the computed bounds, and the outline drawn after it sits over the
			// fill.
			g.fillOval(m_XCalc, m_YCalc, m_WidthCalc, m_HeightCalc);
		}

		// Draw the outline edge, one nested oval per pixel of thickness
		if (draw_edge && lineColour != null)
		{
			g.setColor(lineColour);
			// Each pass shrinks the oval by one pixel per side, so a thickness of 3 draws ovals 0,
			// 2 and 4 pixels smaller.
			for (int i = 0; i < line_thickness; i++)
			{
				g.drawOval(m_XCalc + i, m_YCalc + i, m_WidthCalc - i * 2,
						m_HeightCalc - i * 2);
			}

		}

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
		return new CSoval(this);
	}

	/**
	 * The class meta instance is built from a default oval when the class loads.
	 */
	public static CSComponentPropertyMetaClass m_PropertyMetaClass = new CSComponentPropertyMetaClass(
			new CSoval(), true, 3);
}
