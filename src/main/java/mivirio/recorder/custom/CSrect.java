/*
 * Draws a rectangle at m_XCalc, m_YCalc sized m_WidthCalc by m_HeightCalc. The fill is painted
 * first and the edge after it, so the edge lies over the fill.
 */
package mivirio.recorder.custom;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Defines a rect, drawn inside the w,h by drawing the rectangle.
 * <BR>
 *
 */

public class CSrect extends CSprimarea {
    /////////////////////////////////////////
    // protected or public static attributes
    //

        public static CSComponentPropertyMetaClass m_PropertyMetaClass =
            new CSComponentPropertyMetaClass(new CSrect(), true, 6);

    /////////////////////////////////////////
    // Public methods
    //

    //Constructors

        public CSrect() {}

        public CSrect(CSrect csPrimArea)
        {
            super(csPrimArea);
        }

    //Indirect methods

        public void paintShape(Graphics g, Color fillColor, Color edgeColor)
        {
            // A null colour skips that part even when fill_area or draw_edge is set.
            if (fill_area && fillColor!=null) {
                g.setColor(fillColor);
                g.fillRect( m_XCalc, m_YCalc, m_WidthCalc, m_HeightCalc );
            }
            if (draw_edge && edgeColor!=null) {
                g.setColor(edgeColor);
                // Thickness is made from nested outlines, each inset by 1 and shrunk by 2.
                // Example: thickness 3 on 20x10 draws (0,0,20,10), (1,1,18,8) and (2,2,16,6). A
                // thickness of 0 or less draws no edge.
                for(int i=0; i<line_thickness; i++)
                    g.drawRect( m_XCalc+i, m_YCalc+i, m_WidthCalc-i*2, m_HeightCalc-i*2 );
            }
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
            return new CSrect(this);
        }


}
