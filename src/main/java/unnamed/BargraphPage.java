/*
 * Builds a vertical bargraph page from the system's default bargraph, scale, faceplate and font
 * styles, with its other layout and colour settings fixed.
 */
package unnamed;

import mivirio.recorder.custom.CSfaceplatestyle;
import mivirio.recorder.custom.CSfontstyle;
import mivirio.recorder.custom.CSscalestyle;
import mivirio.recorder.custom.CSverticalbargraphstyle;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;

/**
 * The group's points as vertical bars in the system styles, with their values, in one row.
 */
public class BargraphPage extends VerticalBargraphPage
{
  public BargraphPage(Container frame, String group, PanelContext context,
                      UpdateManager updateManager, boolean titleBar, Font font)
  {
    super(frame, group, context, updateManager,
          CSverticalbargraphstyle.defaultVerticalBargraphStyle(),
          CSscalestyle.defaultVerticalBargraphScaleStyle(),
          CSfaceplatestyle.defaultVerticalBargraphFaceplateStyle(),
          CSfontstyle.getVerticalBargraphStyle(), 1, 5, 0, titleBar, true, Color.red, true);
    // A given font replaces both font fields set by the superclass constructor; null keeps the
    // fonts that come from the style.
    if (font != null)
      this.nameFont = this.font = font;
  }
}
