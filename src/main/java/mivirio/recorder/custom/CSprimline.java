/*
 * Base for line primitives, holding a line thickness that defaults to 1. paint and update both
 * lead to paintLine, which draws nothing here, so a subclass supplies the drawing by overriding
 * paintLine.
 */
package mivirio.recorder.custom;

import java.awt.Color;
import java.awt.Graphics;

/**
 * The parent class for the line primitives.
 * <BR>
 *
 */

public class CSprimline extends CSprimitive {
    /////////////////////////////////////////
    // Persisted attributes
    //
        public int line_thickness;


    /////////////////////////////////////////
    // protected or public static attributes
    //

        public static CSComponentPropertyMetaClass m_PropertyMetaClass =
            new CSComponentPropertyMetaClass(new CSprimline(), false, 0);

    /////////////////////////////////////////
    // Public methods
    //

    //Constructors

        public CSprimline() {
           line_thickness=1;
        }

        public CSprimline(CSprimline csPrimLine)
        {
            super(csPrimLine);
            // Only the thickness is added on top of the parent's copy.
            line_thickness=csPrimLine.line_thickness;
        }

    //Indirect methods


        public void paintLine(Graphics g, Color lineColor) {}

	public void paint(Graphics g)
        {
            update(g);
        }

	public void update(Graphics g)
        {
            // Always asks for getColour(true), unlike the area primitives, which pick the colour
            // by m_Pressed.
            paintLine(g, getColour(true));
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
            // Clones through the copy constructor, so thickness is carried over.
            return new CSprimline(this);
        }
}
