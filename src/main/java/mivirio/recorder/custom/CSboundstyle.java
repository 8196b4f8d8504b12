/*
 * Turns stored bound values for a component's x, y, width and height into pixels for a given
 * display size, and back again. Each of the four edges has an int code. Its low three bits pick
 * how the number is scaled: none, a ratio of the nominal size, absolute pixels, or a percent of
 * the display. Its higher bits pick an optional offset from, or percent of, a referenced
 * component, which is resized first. The per-edge codes take effect only when endStyleDefinition
 * copies them into m_DefinedBy; until then every edge uses DEFAULT_DEFINE. A shared default style
 * is built and registered as a system style when the class loads.
 */
package mivirio.recorder.custom;

import java.awt.Dimension;

public class CSboundstyle extends CSstyle {

    /**
     * Every edge gets DEFAULT_DEFINE, which is 11: 11 & AMOUNT_MASK is 3 (percent of the display)
     * and 11 & RELATIVE_MASK is 8 (no reference).
     */
    public CSboundstyle() {
        this(DEFAULT_DEFINE);
    }
    /**
     * Amount codes occupy bits 0 to 2 and are read with AMOUNT_MASK. Relative codes occupy bits 3
     * to 7 and are read with RELATIVE_MASK, so one int holds one of each.
     */
    public static final int AMOUNT_NONE = 0;
    public static final int AMOUNT_PIXEL_RATIO = 1;
    public static final int AMOUNT_PIXEL_ABSOLUTE = 2;
    public static final int AMOUNT_PERCENT = 3;
    public static final int AMOUNT_MASK = 7;
    public static final int RELATIVE_NONE = 8;
    public static final int RELATIVE_LOC = 16;
    public static final int RELATIVE_ADJACENT = 32;
    public static final int RELATIVE_SIZE = 64;
    public static final int RELATIVE_PERCENT_OF = 128;
    /**
     * RELATIVE_CHANNEL (256) lies outside RELATIVE_MASK (248), so the masking in the conversions
     * below drops it.
     */
    public static final int RELATIVE_CHANNEL = 256;
    public static final int RELATIVE_MASK = 248;
    public static final int DEFAULT_DEFINE = 11;
    /**
     * Per-edge codes set while the style is being defined; the conversions read m_DefinedBy
     * instead, which endStyleDefinition fills from these.
     */
    public int x_defined_by;
    public int y_defined_by;
    public int width_defined_by;
    public int height_defined_by;
    /**
     * Indexed by X, Y, WIDTH and HEIGHT; this is the array every conversion reads through its edge
     * argument.
     */
    public int m_DefinedBy[] = {
        DEFAULT_DEFINE, DEFAULT_DEFINE, DEFAULT_DEFINE, DEFAULT_DEFINE
    };

    public CSboundstyle(int defined_by) {
        x_defined_by = defined_by;
        y_defined_by = defined_by;
        width_defined_by = defined_by;
        height_defined_by = defined_by;
    }
    /**
     * Static initialisers run in textual order, so this instance exists before the static block
     * below sets its id and registers it.
     */
    public static CSboundstyle m_DefaultStyle = new CSboundstyle(DEFAULT_DEFINE);

    public static CSboundstyle getDefaultStyle() {
        return m_DefaultStyle;
    }

    public String getDefaultId() {
        return DEFAULT_ID;
    }

    static {
        m_DefaultStyle.id = m_DefaultStyle.getDefaultId();

        m_DefaultStyle.m_System = true;
        m_DefaultStyle.addToSystemList();
    }

    /**
     * The conversions reflect the per-edge codes only after this has run: it copies them into
     * m_DefinedBy, then lets the superclass finish the definition.
     */
    public void endStyleDefinition() throws Exception {
        m_DefinedBy[X] = x_defined_by;
        m_DefinedBy[Y] = y_defined_by;
        m_DefinedBy[WIDTH] = width_defined_by;
        m_DefinedBy[HEIGHT] = height_defined_by;
        super.endStyleDefinition();
    }
    public static final int X = 0;
    public static final int Y = 1;
    public static final int WIDTH = 2;
    public static final int HEIGHT = 3;
    public static final String DEFAULT_ID = "$bds_default";

    /**
     * First scales location by the edge's amount code. For a relative code it then resizes the
     * reference and adds that component's position, far edge or width, or replaces the result with
     * a percent of its width. With the ratio code, 400 on a 1024-wide display with a nominal width
     * of 800 gives 400*1024/800 = 512; with the percent code, 25 gives 256. Integer division
     * truncates.
     */
    public int convertToXLocation(int edge, int location, Dimension display_size, CSmain main_object, CScomponent component_reference, CScomponent report_warning_to) throws CSException {
        int output;
        int type;
        int relative_to;
        type = m_DefinedBy[edge];
        switch (type & AMOUNT_MASK) {
            case AMOUNT_NONE:
                output = 0;
                break;
            case AMOUNT_PIXEL_RATIO:
                output = (location * display_size.width) / main_object.nominal_width;
                break;
            case AMOUNT_PIXEL_ABSOLUTE:
                output = location;
                break;
            case AMOUNT_PERCENT:
                output = (location * display_size.width) / 100;
                break;
            default:
                // An unknown amount code (4 to 7) is logged with the edge's code and then scaled as
                // a pixel ratio.
                CSLogger.write(CSLogger.InvalidBoundStyle, "X:" + type);
                output = (location * display_size.width) / main_object.nominal_width;
                break;
        }
        relative_to = type & RELATIVE_MASK;
        // Only codes with a bit above RELATIVE_NONE take a reference; 8 alone means none. A code
        // with two relative bits set matches no case below and adds nothing.
        if (relative_to > RELATIVE_NONE) {
            if (component_reference == null) {
                throw new CSException(8);
            }
            // The reference is resized to this display first, so its calculated position and size
            // are current when used.
            component_reference.reSize(display_size, main_object);

            switch (relative_to) {
                case RELATIVE_LOC:
                    output += component_reference.m_XCalc;
                    break;

                case RELATIVE_ADJACENT:
                    output += component_reference.m_XCalc + component_reference.m_WidthCalc;
                    break;
                case RELATIVE_SIZE:
                    output += component_reference.m_WidthCalc;
                    break;
                case RELATIVE_PERCENT_OF:
                    // A percent of the reference replaces the scaled amount: 50 with a reference
                    // 300 wide gives 150.
                    output = (location * component_reference.m_WidthCalc) / 100;
                    break;
            }

        }
        // An out-of-range result is only reported as a warning on report_warning_to; the value is
        // still returned unchanged.
        if (output < 0 || output > display_size.width) {
            report_warning_to.setWarning(CSLogger.PositionOutOfBounds, "X/Width");

        }
        return (output);
    }

    /**
     * Reverse of convertToXLocation: pixels back to the stored value. The relative offset is taken
     * off first and only then is the amount scaling undone, which is the opposite order to the
     * forward conversion; a percent of the referenced component is returned without the amount
     * scaling, as the forward conversion replaces it.
     */
    public int convertFromXLocation(int edge, int geometry_location, Dimension display_size, CSmain main_object, CScomponent component_reference, CScomponent report_warning_to) throws CSException {
        int type;
        int output_location;
        int relative_to;
        type = m_DefinedBy[edge];
        output_location = geometry_location;

        relative_to = type & RELATIVE_MASK;
        if (relative_to > RELATIVE_NONE) {
            if (component_reference == null) {
                throw new CSException(8);
            }
            component_reference.reSize(display_size, main_object);

            switch (relative_to) {
                case RELATIVE_LOC:
                    output_location -= component_reference.m_XCalc;
                    break;

                case RELATIVE_ADJACENT:
                    output_location -= component_reference.m_XCalc + component_reference.m_WidthCalc;
                    break;

                case RELATIVE_SIZE:
                    output_location -= component_reference.m_WidthCalc;
                    break;

                case RELATIVE_PERCENT_OF:
                    // The forward conversion replaces the scaled amount with this percent of the
                    // reference width, so the percent is the stored value, rounded to the nearest.
                    return (int) (((float) output_location * 100.0) / (float) component_reference.m_WidthCalc + 0.5);
            }

        }
        // Undoing the ratio, 512 on 1024 with a nominal width of 800 gives 512*800/1024 = 400.
        // Undoing the percent, 256 on 1024 gives 25.0 + 0.5, truncated to 25. AMOUNT_NONE maps
        // every pixel value to 0. Unlike the forward conversion, no bounds warning is issued.
        switch (type & AMOUNT_MASK) {
            case AMOUNT_NONE:
                geometry_location = 0;
                break;
            case AMOUNT_PIXEL_RATIO:
                geometry_location = (output_location * main_object.nominal_width) / display_size.width;
                break;
            case AMOUNT_PIXEL_ABSOLUTE:
                geometry_location = output_location;
                break;
            case AMOUNT_PERCENT:
                geometry_location = (int) (((float) output_location * 100.0) / (float) display_size.width + 0.5);
                break;

            default:
                CSLogger.write(CSLogger.InvalidBoundStyle, "X:" + type);
                geometry_location = (output_location * main_object.nominal_width) / display_size.width;
                break;
        }
        return (geometry_location);
    }

    /**
     * Same steps as convertToXLocation, using heights, nominal_height and the reference's y and
     * height; out-of-range results warn with "Y/Height".
     */
    public int convertToYLocation(int edge, int location, Dimension display_size, CSmain main_object, CScomponent component_reference, CScomponent report_warning_to) throws CSException {
        int output;
        int type;
        int relative_to;
        type = m_DefinedBy[edge];
        switch (type & AMOUNT_MASK) {
            case AMOUNT_NONE:
                output = 0;
                break;
            case AMOUNT_PIXEL_RATIO:
                output = (location * display_size.height) / main_object.nominal_height;
                break;
            case AMOUNT_PIXEL_ABSOLUTE:
                output = location;
                break;
            case AMOUNT_PERCENT:
                output = (location * display_size.height) / 100;
                break;

            default:
                CSLogger.write(CSLogger.InvalidBoundStyle, "Y:" + type);
                output = (location * display_size.height) / main_object.nominal_height;
                break;
        }
        relative_to = type & RELATIVE_MASK;
        if (relative_to > RELATIVE_NONE) {
            if (component_reference == null) {
                throw new CSException(8);
            }
            component_reference.reSize(display_size, main_object);

            switch (relative_to) {
                case RELATIVE_LOC:
                    output += component_reference.m_YCalc;
                    break;
                case RELATIVE_ADJACENT:
                    output += component_reference.m_YCalc + component_reference.m_HeightCalc;
                    break;
                case RELATIVE_SIZE:
                    output += component_reference.m_HeightCalc;
                    break;
                case RELATIVE_PERCENT_OF:
                    output = (location * component_reference.m_HeightCalc) / 100;
                    break;
            }

        }
        if (output < 0 || output > display_size.height) {
            report_warning_to.setWarning(CSLogger.PositionOutOfBounds, "Y/Height");

        }

        return (output);
    }

    /**
     * Mirror of convertFromXLocation for the vertical axis, with the relative offset removed
     * before the amount scaling is undone.
     */
    public int convertFromYLocation(int edge, int geometry_location, Dimension display_size, CSmain main_object, CScomponent component_reference, CScomponent report_warning_to) throws CSException {
        int type;
        int output_location;
        int relative_to;
        type = m_DefinedBy[edge];
        output_location = geometry_location;

        relative_to = type & RELATIVE_MASK;
        if (relative_to > RELATIVE_NONE) {
            if (component_reference == null) {
                throw new CSException(8);
            }
            component_reference.reSize(display_size, main_object);

            switch (relative_to) {
                case RELATIVE_LOC:
                    output_location -= component_reference.m_YCalc;
                    break;

                case RELATIVE_ADJACENT:
                    output_location -= component_reference.m_YCalc + component_reference.m_HeightCalc;
                    break;
                case RELATIVE_SIZE:
                    output_location -= component_reference.m_HeightCalc;
                    break;
                case RELATIVE_PERCENT_OF:
                    // The percent of the reference height is the stored value, as for X.
                    return (int) (((float) output_location * 100.0) / (float) component_reference.m_HeightCalc + 0.5);
            }

        }
        switch (type & AMOUNT_MASK) {
            case AMOUNT_NONE:
                geometry_location = 0;
                break;

            case AMOUNT_PIXEL_RATIO:
                geometry_location = (output_location * main_object.nominal_height) / display_size.height;
                break;
            case AMOUNT_PIXEL_ABSOLUTE:
                geometry_location = output_location;
                break;

            case AMOUNT_PERCENT:
                geometry_location = (int) (((float) output_location * 100.0) / (float) display_size.height + 0.5);
                break;

            default:
                CSLogger.write(CSLogger.InvalidBoundStyle, "Y:" + type);
                geometry_location = (output_location * main_object.nominal_height) / display_size.height;
                break;
        }

        return (geometry_location);
    }
}
