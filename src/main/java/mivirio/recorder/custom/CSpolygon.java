package mivirio.recorder.custom;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Class modelling a Polygon component
 * <p>
 * Component properties.
 * <ul>
 * <li> draw_edge     - boolean value.
 * <li> fill_area     - boolean value.
 * </ul>
 * Extends {@link CSpolyshape} component type.
 */
public class CSpolygon extends CSpolyshape
{

	/**
	 * Boolean property
	 */
	public boolean draw_edge;

	/**
	 * Boolean property
	 */
	public boolean fill_area;

	/**
	 * Constructor
	 */
	public CSpolygon()
	{
		super();
		draw_edge = true;
		fill_area = false;
	}

	/**
	 * Copy constructor
	 */
	public CSpolygon(CSpolygon from)
	{
		super(from);

		draw_edge = from.draw_edge;
		fill_area = from.fill_area;
	}

	/**
	 * Method to paint the polygon
	 */
	public void paintShape(Graphics g, Color fillColour, Color lineColour)
	{

		// Fill area if requested
		if (fill_area && fillColour != null)
		{
			g.setColor(fillColour);
			// A null colour skips that part, so a shape with no colours draws nothing.
			g.fillPolygon(m_Polygon);
		}

		// Draw the outline
		if (draw_edge && lineColour != null)
		{
			g.setColor(lineColour);
			g.drawPolygon(m_Polygon);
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
		return new CSpolygon(this);
	}

	public static CSComponentPropertyMetaClass m_PropertyMetaClass = new CSComponentPropertyMetaClass(
			new CSpolygon(), true, 4);

}
