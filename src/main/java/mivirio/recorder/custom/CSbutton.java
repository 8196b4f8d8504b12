/*
 * Shows a component as a KeyButton on the main panel. register creates the button from
 * m_ButtonText with the calculated bounds and font. The later bounds, resize, colour and
 * visibility calls forward to the button only once it exists, and deregister detaches it. The font
 * style is linked by name through linkWithStyles, with an empty name resolving to the shared
 * default. A prototype instance is built at class load for the property metaclass.
 */
package mivirio.recorder.custom;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import unnamed.GraphicsUtil;
import unnamed.KeyButton;
import unnamed.Config;

public class CSbutton extends CScomponent
        implements ActionListener {

    public CSbutton() {
        font_style = "";
        m_FontStyle = CSfontstyle.getDefaultStyle();
    }

    /**
     * Copies the font style name but not the resolved style; m_FontStyle is reset to the default
     * until linkWithStyles looks the name up.
     */
    public CSbutton(CSbutton prototype) {
        super(prototype);
        font_style = new String(prototype.font_style);
        m_FontStyle = CSfontstyle.getDefaultStyle();
    }

    public void actionPerformed(ActionEvent e) {
    }

    /**
     * A hidden component returns before creating the button and before super.register, so m_Button
     * stays null and the null checks elsewhere skip it.
     */
    public void register() {
        if (m_bHidden) {
            return;
        }
        m_Button = new KeyButton(m_ButtonText);

        if (Config.buttonOptionEnabled && Config.buttonOptionFlags != 0) {
            m_Button.setEnabled(true);
        }
        m_Button.addMenuListener(this);
        m_ItsMainPanel.add(m_Button);
        m_Button.invalidate();
        // A font is set only for a non-default style; otherwise the button keeps its own font.
        if (m_FontStyle != CSfontstyle.getDefaultStyle()) {
            m_Button.setFont(m_FontStyle.getFont());
        }
        // Bounds come from the calculated geometry fields, the same ones reSize and setDrawBounds
        // reapply.
        m_Button.setBounds(m_XCalc, m_YCalc, m_WidthCalc,
                m_HeightCalc);
        m_Button.getPreferredSize();
        super.register();
    }

    /**
     * Like reSize, this checks for null: a hidden or not yet registered component has no button.
     */
    public void setDrawBounds(int x, int y, int calculated_width, int calculated_height) {
        super.setDrawBounds(x, y, calculated_width, calculated_height);
        if (m_Button != null) {
        m_Button.setBounds(m_XCalc, m_YCalc, m_WidthCalc,
                m_HeightCalc);
        m_Button.getPreferredSize();
        }
    }

    /**
     * The button is removed from the panel and unhooked from this listener, but m_Button keeps its
     * reference.
     */
    public void deregister() {
        if (m_Button != null) {
            m_Button.removeMenuListener(this);
            m_ItsMainPanel.remove(m_Button);
        }
        super.deregister();
    }

    public void linkWithStyles()
            throws CSException {
        super.linkWithStyles();

        // An empty name resolves to the default style and is replaced by its id, so later calls
        // take the named branch with that id.
        if (font_style.length() > 0) {
            m_FontStyle = (CSfontstyle) CSstyle.findNamedStyle(font_style, CSfontstyle.class, this);

        } else {
            m_FontStyle = CSfontstyle.getDefaultStyle();
            font_style = m_FontStyle.getDefaultId();
        }
    }

    public void reSize(Dimension display_size, CSmain main_object) throws CSException {
        super.reSize(display_size, main_object);
        if (m_Button != null) {
            m_Button.invalidate();
            m_Button.setBounds(m_XCalc, m_YCalc, m_WidthCalc,
                    m_HeightCalc);
        }
    }

    public void setColours(Color fg, Color border, Color bg) {
        super.setColours(fg, border, bg);
        if (m_Button != null) {
            m_Button.setForeground(fg);
            m_Button.setBackground(bg);
            // A repaint is requested only when a button exists.
            requestUpdate(this);
        }
    }

    public void setDynamicVisible(boolean visible) {
        // setVisible is called only when the state changes; the superclass is told in every case.
        if ((m_Button != null) && (visible != m_Button.isVisible())) {
            m_Button.setVisible(visible);
        }
        super.setDynamicVisible(visible);
    }

    public void paint(Graphics g) {
        Graphics graphics;
        // The button is drawn through its own graphics context, not g, and that context is
        // disposed here. Nothing is drawn if getGraphics returns null.
        graphics = GraphicsUtil.getGraphics(m_Button);
        if (graphics != null) {
            m_Button.paint(graphics);
            graphics.dispose();
        }
    }

    /**
     * Same as paint but through update; the passed context is unused here too.
     */
    public void update(Graphics g) {
        Graphics graphics;
        graphics = GraphicsUtil.getGraphics(m_Button);
        if (graphics != null) {
            m_Button.update(graphics);
            graphics.dispose();
        }
    }

    public CSComponentPropertyMetaClass getPropertyMetaClass() {
        return m_PropertyMetaClass;
    }

    /**
     * Returns the instance held by the superclass's property metaclass rather than this class's
     * own.
     */
    public CScomponent superComponent() {
        return super.getPropertyMetaClass().getOneOfThese();
    }

    public CScomponent cloneComponent() {
        return new CSbutton(this);
    }

    static {
        // Runs at class load; the no-argument constructor builds the prototype with the default
        // font style.
        m_PropertyMetaClass = new CSComponentPropertyMetaClass(new CSbutton(), false, 0);
    }

    public String font_style;
    public CSfontstyle m_FontStyle;
    public String m_ButtonText;
    public KeyButton m_Button;
    public static CSComponentPropertyMetaClass m_PropertyMetaClass;
}
