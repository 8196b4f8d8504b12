/*
 * Draws a rectangle with rounded corners inside the component's calculated bounds. Arc sizes are
 * stored with their own units and turned into pixels in reSize, measured against the component's
 * own calculated width and height rather than the panel's. paintShape fills first and then draws
 * the edge as nested rounded outlines.
 */
package mivirio.recorder.custom;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Defines a rect with rounded corners, drawn inside the w,h.
 * <BR>
 *
 */

public class CSroundrect extends CSprimarea
{
        /**
         * Both default to 0, which gives square corners.
         */
        public int arc_height, arc_width;
        /**
         * Unit codes for the arcs, default 1, given to convertToDrawLocation in reSize.
         */
        public int arc_height_units, arc_width_units;

        /**
         * Pixel arc sizes worked out in reSize and used by paintShape.
         */
        public int m_ArcHeight, m_ArcWidth;

        public static CSComponentPropertyMetaClass m_PropertyMetaClass = new CSComponentPropertyMetaClass(
            new CSroundrect(), true, 7);

        public CSroundrect()
        {
            arc_width = 0;
            arc_height = 0;
            arc_width_units = 1;
            arc_height_units = 1;
        }

        public CSroundrect(CSroundrect csRoundRect)
        {
            super(csRoundRect);

            arc_height = csRoundRect.arc_height;
            arc_width = csRoundRect.arc_width;
            arc_height_units = csRoundRect.arc_height_units;
            arc_width_units = csRoundRect.arc_width_units;
        }

    //General methods

        public void reSize(Dimension size, CSmain csApplication) throws CSException
        {
            // The arcs use m_WidthCalc and m_HeightCalc as their base, so they are read only after
            // super.reSize has run.
            super.reSize(size, csApplication);
            m_ArcWidth =
                convertToDrawLocation(
                    arc_width_units, arc_width,
                    m_WidthCalc,
                    m_ItsMainPanel.m_RatioWidth,
                    this );
            m_ArcHeight =
                convertToDrawLocation(
                    arc_height_units, arc_height,
                    m_HeightCalc,
                    m_ItsMainPanel.m_RatioHeight,
                    this );
        }

    //Indirect methods

        public void paintShape(Graphics g, Color fillColor, Color edgeColor)
        {
            if (fill_area && fillColor!=null) {
                g.setColor(fillColor);
                // The same arc sizes are used for the fill and the outermost outline.
                g.fillRoundRect( m_XCalc, m_YCalc, m_WidthCalc, m_HeightCalc, m_ArcWidth,m_ArcHeight );
            }
            if (draw_edge && edgeColor!=null) {
                g.setColor(edgeColor);
                // Each inner outline also shrinks its arcs by i/2 in integer maths, so thickness 4
                // reduces the arcs by 0, 0, 1 and 1.
                for(int i=0; i<line_thickness; i++)
                    g.drawRoundRect( m_XCalc+i, m_YCalc+i, m_WidthCalc-i*2, m_HeightCalc-i*2, m_ArcWidth-(i/2), m_ArcHeight-(i/2) );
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
            return new CSroundrect(this);
        }
}
