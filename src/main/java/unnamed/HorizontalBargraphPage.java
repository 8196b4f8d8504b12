package unnamed;

import mivirio.recorder.custom.CShorizontalbargraphstyle;
import mivirio.recorder.custom.CSscalestyle;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;

/**
 * The group's points as horizontal bars in the given number of columns, on a log scale when the
 * style asks for one.
 */
public class HorizontalBargraphPage extends ViewBase
{
  public CShorizontalbargraphstyle barStyle;
  public boolean alarmMarks;
  public Color marksColor;

  /** host: the update manager, or the screen component hosting the page. */
  public HorizontalBargraphPage(Container frame, String group, PanelContext context, Object host,
                                CShorizontalbargraphstyle barStyle, CSscalestyle scaleStyle,
                                Font font, int cols, int minHeight, boolean titleBar,
                                boolean alarmMarks, Color marksColor, boolean visible)
  {
    super(frame, group, context, host, titleBar, visible);
    this.barStyle = barStyle;
    this.alarmMarks = alarmMarks;
    this.marksColor = marksColor;
    if (font != null)
      this.font = font;
    addCells(cols > 0 ? cols : 1, 0, "Center");
  }

  public void drawPoint(Graphics g, int i, int x, int y, int w, int h)
  {
    drawBarRow(g, i, x, y, w, h, barStyle != null && barStyle.log_scale);
    if (alarmMarks && points[i].alarmActive)
    {
      g.setColor(marksColor);
      g.fillRect(x, y, 3, h);
    }
  }
}
