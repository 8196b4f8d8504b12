package unnamed;

import mivirio.recorder.custom.CSfaceplatestyle;

import java.awt.Container;

/**
 * The group's points as numeric faceplates in the given number of columns (0: two).
 */
public class HorizontalNumericPage extends ViewBase
{
  /** host: the update manager, or the screen component hosting the page. */
  public HorizontalNumericPage(Container frame, String group, PanelContext context, Object host,
                               CSfaceplatestyle faceplateStyle, int cols, boolean titleBar,
                               boolean visible)
  {
    super(frame, group, context, host, titleBar, visible);
    this.faceplateStyle = faceplateStyle;
    // A column count of 0 or less gives two columns.
    addCells(cols > 0 ? cols : 2, 0, "Center");
  }
}
