/*
 * Base for drawing primitives: paint simply calls update, so subclasses draw by overriding update.
 * Each accessor ties the class to its own static meta class or to its parent's.
 */
package mivirio.recorder.custom;

import java.awt.Graphics;

/**
 * The parent class for the drawing primitives.
 * <BR>
 *
 */

public class CSprimitive extends CScomponent {
    /////////////////////////////////////////
    // protected or public static attributes
    //

        public static CSComponentPropertyMetaClass m_PropertyMetaClass =
            new CSComponentPropertyMetaClass(new CSprimitive(), false, 0);

    /////////////////////////////////////////
    // Public methods
    //

    //Constructors

        public CSprimitive() {}

        public CSprimitive(CSprimitive csPrimitive)
        {
            super(csPrimitive);
        }

    //Indirect methods

        public void paint(Graphics g)
        {
            // All drawing goes through update, so a subclass that overrides only update gets the
            // same output from paint.
            update(g);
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
            // Copies via the copy constructor, which only passes the source to CScomponent.
            return new CSprimitive(this);
        }
}
