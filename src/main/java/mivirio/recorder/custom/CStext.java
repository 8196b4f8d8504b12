/*
 * Displays fixed text. The persisted text is handed to setDisplayText at the start of
 * linkWithStyles, and only then does the parent's style linking run.
 */
package mivirio.recorder.custom;

/**
 * Component that displays a fixed text.
 *
 */

public class CStext extends CSabstracttext
{
    /////////////////////////////////////////
    // Persisted attributes
    //
        public String text;

    /////////////////////////////////////////
    // protected or public static attributes
    //

        public static CSComponentPropertyMetaClass m_PropertyMetaClass =
            new CSComponentPropertyMetaClass(new CStext(), true, 8);

    /////////////////////////////////////////
    // Public methods
    //

    //Constructors

        public CStext() {
            // Starts empty rather than null.
            text = "";
        }

        public CStext(CStext csText)
        {
            super(csText);
            // The source text must not be null here, since new String(String) is called with it.
            text = new String(csText.text);
        }

    //General methods

        public void delete() {
            super.delete();
            text = null;
        }

        public void linkWithStyles() throws CSException {
            // The text is handed over before super.linkWithStyles, so the parent's linking runs
            // with the display text already set.
            setDisplayText(text);
            super.linkWithStyles();
        }

        public String toString()
        {
            // Adds nothing to the parent's text form.
            return super.toString();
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
            // Clones through the copy constructor, carrying over the text and the parent's state.
            return new CStext(this);
        }

}
