package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * A horizontal bar showing which part of a scrolling range is on view. A range change is passed
 * to the range listener, which labels it.
 */
public class ScaleBar extends Component
{
  public RangeListener rangeListener;
  public int total = 1;
  public int first;
  public int range = 1;

  public void setRangeListener(RangeListener listener)
  {
    rangeListener = listener;
  }

  /** Sets the part on view out of the total and tells the range listener. */
  public void setRange(int first, int range, int total)
  {
    this.first = first;
    this.range = range;
    // A total of at least 1 keeps paint from dividing by zero; first and range are stored as
    // given.
    this.total = Math.max(1, total);
    repaint();
    // The listener is told on every call, even when nothing changed.
    if (rangeListener != null)
      rangeListener.drawRangeLabel(first, range);
  }

  /**
   * Draws text in a width x height area; alignment bits as TextCell: 1 centre, 2 right, 4 bottom,
   * 8 top, otherwise left and vertically centred.
   */
  public void drawLabel(Graphics g, String text, int width, int height, int alignment)
  {
    g.setFont(UiConfig.labelFont);
    FontMetrics fm = g.getFontMetrics();
    int w = fm.stringWidth(text);
    // Width 100 and text 40 wide: centred x is 30, right x is 58, left x is 2.
    int x = (alignment & 3) == 1 ? (width - w) / 2 : (alignment & 3) == 2 ? width - w - 2 : 2;
    int y = (alignment & 12) == 4 ? height - fm.getDescent()
        : (alignment & 12) == 8 ? fm.getAscent() : (height - fm.getHeight()) / 2 + fm.getAscent();
    g.setColor(ColorPalette.background);
    // The text's own box is cleared first, so nothing drawn before shows through it.
    g.fillRect(x, y - fm.getAscent(), w, fm.getHeight());
    g.setColor(ColorPalette.foreground);
    g.drawString(text, x, y);
  }

  public void paint(Graphics g)
  {
    Dimension size = getSize();
    g.setColor(ColorPalette.background);
    g.fillRect(0, 0, size.width, size.height);
    g.setColor(ColorPalette.foreground);
    g.drawRect(0, 0, size.width - 1, size.height - 1);
    // A long product avoids int overflow: width 102, first 250 and total 1000 give x 25.
    int x = (int) ((long) (size.width - 2) * first / total);
    // A bar at least 2 pixels wide stays visible when the range is tiny.
    int w = Math.max(2, (int) ((long) (size.width - 2) * range / total));
    g.fillRect(1 + x, 2, w, size.height - 4);
  }

  public Dimension getPreferredSize()
  {
    return new Dimension(100, 10);
  }
}
