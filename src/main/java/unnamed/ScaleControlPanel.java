/*
 * Lets the user step through the pens of a group's chart data: a click advances the selected pen,
 * and each refresh rereads the pens and hands the selected pen's model to the chart area. While
 * subscribed, the data handle can call refresh, so release unsubscribes it.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Chooses which pen's range the chart area shows: it shows that pen's number and units, and a
 * click moves on to the next pen.
 */
public class ScaleControlPanel extends Component implements Refreshable
{
  public ChartArea chartArea;
  public GroupDataHandle data;
  public ChartModel[] points;
  public int selected;

  public ScaleControlPanel(PanelContext context, String group, ChartArea chartArea)
  {
    this.chartArea = chartArea;
    setFont(UiConfig.labelFont);
    data = ChartModel.open(context, group);
    data.subscribe(this);
    // Fills points before any paint or click reads its length.
    refresh();
    addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        nextPen();
      }
    });
  }

  public void nextPen()
  {
    // Wraps around: with 3 pens, pen 2 goes back to 0; with none, selected stays but refresh still
    // runs.
    if (points.length > 0)
      selected = (selected + 1) % points.length;
    refresh();
  }

  public void refresh()
  {
    points = ChartModel.read(data, points);
    // The pen list may shrink on reread, so an out-of-range choice falls back to the first pen.
    if (selected >= points.length)
      selected = 0;
    if (points.length > 0)
      chartArea.setModel(points[selected]);
    repaint();
  }

  public void release()
  {
    data.unsubscribe(this);
  }

  public void paint(Graphics g)
  {
    Dimension size = getSize();
    g.setColor(ColorPalette.background);
    g.fillRect(0, 0, size.width, size.height);
    if (points.length == 0)
      return;
    g.setColor(TraceChannel.penColour(selected));
    g.setFont(getFont());
    FontMetrics fm = g.getFontMetrics();
    g.drawString((selected + 1) + " " + points[selected].units, 2,
                 (size.height - fm.getHeight()) / 2 + fm.getAscent());
  }

  public Dimension getPreferredSize()
  {
    FontMetrics fm = UiConfig.getFontMetrics(getFont());
    return new Dimension(fm.stringWidth("00 mmmm") + 4, fm.getHeight() + 2);
  }
}
