package mivirio.recorder.custom;

import java.awt.Color;
import java.awt.Graphics;

/**
 * The parent class for the primitives that may result in a filled shape
 * as well as an edge.
 * <BR>
 *
 */

public class CSprimarea extends CSprimitive {
    /////////////////////////////////////////
    // Persisted attributes
    //
        public boolean draw_edge;
        /**
         * Each area subclass's paintShape checks these flags. The edge is drawn line_thickness
         * times, each pass inset by 1 pixel.
         */
        public boolean fill_area;
        public int line_thickness;

    /////////////////////////////////////////
    // protected or public static attributes
    //

        public static CSComponentPropertyMetaClass m_PropertyMetaClass =
            new CSComponentPropertyMetaClass(new CSprimarea(), false, 0);

    /////////////////////////////////////////
    // Public methods
    //

    //Constructors

        public CSprimarea() {
            // By default only the outline is drawn, 1 pixel thick.
            draw_edge = true;
            fill_area = false;
            line_thickness = 1;
        }

        public CSprimarea(CSprimarea csPrimArea)
        {
            super(csPrimArea);

            draw_edge = csPrimArea.draw_edge;
            fill_area = csPrimArea.fill_area;
            line_thickness = csPrimArea.line_thickness;
        }

    //Indirect methods

        public void paintShape(Graphics g, Color fillColor, Color edgeColor) {}

	public void update(Graphics g)
        {
            // The fill takes the pressed colour and the edge takes the opposite state's colour. In
            // the pressed state the two swap.
            paintShape(g, getColour(m_Pressed), getColour(!m_Pressed));
        }

    //Accessors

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
            return new CSprimarea(this);
        }
}
