package mivirio.recorder.custom;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Class modelling a Polyline component
 * <p>
 * This component has no properties or groups of properties of its own.
 * @see CSpolyshape
 */
public class CSpolyline extends CSpolyshape
{

	/**
	 * Constructor
	 */
	public CSpolyline()
	{
		super();

	}

	/**
	 * Copy constructor
	 */
	public CSpolyline(CSpolyline from)
	{
		super(from);
	}

	/**
	 * Method to paint the line.
	 */
	public void paintLine(Graphics g, Color lineColour)
	{
		// Draw the outline
		if (lineColour != null)
		{
			// A polyline is never closed or filled; a null colour draws nothing.
			g.setColor(lineColour);
			g.drawPolyline(m_Polygon.xpoints, m_Polygon.ypoints,
					m_Polygon.npoints);
		}
	}

	public void update(Graphics g)
	{
		// Painting goes through update with the colour from getColour(true), so no fill colour is
		// ever used.
		paintLine(g, getColour(true));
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
		return new CSpolyline(this);
	}

	/**
	 * The meta class holds a default polyline created when the class loads.
	 */
	public static CSComponentPropertyMetaClass m_PropertyMetaClass = new CSComponentPropertyMetaClass(
			new CSpolyline(), true, 5);

}
