/*
 * Binds a component to a channel, given as a type plus a number within that type, and resolves
 * both to an absolute channel number through CSChannelEntryInfo. getchannel and setchannel form a
 * text property of the form "N) description"; setchannel reads back only the part before the first
 * ')'. endComponentDefinition flags an error when the absolute number is not positive.
 * linkWithStyles resolves the font style name before the superclass links.
 */
package mivirio.recorder.custom;

import java.util.StringTokenizer;

import unnamed.NumberParser;
import unnamed.ConfigError;

public class CSchannelconnect extends CScomponent {

    public CScomponent superComponent() {
        return super.getPropertyMetaClass().getOneOfThese();
    }

    /**
     * Clears the font after the superclass delete; with the name empty, a later linkWithStyles
     * would resolve the default.
     */
    public void delete() {
        super.delete();
        font_style = "";
        m_FontStyle = null;
    }

    public CSComponentPropertyMetaClass getPropertyMetaClass() {
        return m_PropertyMetaClass;
    }

    static {
        m_PropertyMetaClass = new CSComponentPropertyMetaClass(new CSchannelconnect(), false, 0);
    }

    public int channel_number;
    public int channel_type;
    public String font_style;
    public CSfontstyle m_FontStyle;
    public int m_AbsoluteChannelNumber;
    public static CSComponentPropertyMetaClass m_PropertyMetaClass;

    public CSchannelconnect() {
        draw_order = 20;
        channel_number = 1;
        channel_type = 0;
        // -1 marks the absolute number as not yet resolved.
        m_AbsoluteChannelNumber = -1;
        font_style = "";
        m_FontStyle = CSfontstyle.getDefaultStyle();
    }

    /**
     * Neither the resolved font style nor the absolute channel number is copied; they stay null
     * and 0 until linkWithStyles and endComponentDefinition set them.
     */
    public CSchannelconnect(CSchannelconnect prototype) {
        super(prototype);
        channel_number = prototype.channel_number;
        channel_type = prototype.channel_type;
        font_style = new String(prototype.font_style);

    }

    public void endComponentDefinition()
            throws Exception {
        // CStext instances skip the channel check. An invalid number is recorded through setError,
        // and the definition still continues to the superclass.
        if (!(this instanceof CStext)) {
            m_AbsoluteChannelNumber = CSChannelEntryInfo.getAbsoluteChannelNumber(channel_type, channel_number);
            if (m_AbsoluteChannelNumber <= 0) {
                setError("ENUM_invalidChannelNumber", null);
            }
        }
        super.endComponentDefinition();
    }

    public void linkWithStyles()
            throws CSException {
        if (font_style.length() > 0) {
            m_FontStyle = (CSfontstyle) CSstyle.findNamedStyle(font_style, CSfontstyle.class, this);
        } else {
            m_FontStyle = CSfontstyle.getDefaultStyle();
            font_style = m_FontStyle.getDefaultId();
        }
        super.linkWithStyles();
    }

    public String getchannel() throws CSException {
        m_AbsoluteChannelNumber = CSChannelEntryInfo.getAbsoluteChannelNumber(channel_type, channel_number);
        // For absolute number 12 the result is "12) " followed by its descriptor; a non-positive
        // number gives null.
        if (m_AbsoluteChannelNumber > 0) {
            return String.valueOf(m_AbsoluteChannelNumber) + ") " + CSChannelEntryInfo.getChannelEntryDescriptor(m_AbsoluteChannelNumber);
        }
        return null;
    }

    public void setchannel(String value)
            throws CSException, ConfigError {
        StringTokenizer tok = new StringTokenizer(value, ")");
        String token;

        // Only the text before the first ')' is parsed, so "12) Foo" yields 12, which is split
        // back into a type and a relative number. An empty value, or one made only of ')'
        // characters, has no token, and nextToken throws NoSuchElementException.
        token = tok.nextToken();
        if (token != null) {
            int abs = (NumberParser.parseInteger(token)).intValue();
            channel_type = CSChannelEntryInfo.getType(abs);
            channel_number = CSChannelEntryInfo.getRelativeChannelNumber(channel_type, abs);
        }
    }
}
