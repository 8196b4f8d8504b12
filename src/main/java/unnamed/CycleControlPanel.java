/*
 * Paints one line showing the header's cycle time in seconds while it runs, or the localised off
 * text otherwise, and sizes itself to fit either.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * Shows the cycle of a cycle trend: its cycle time while running, or that it is stopped.
 */
public class CycleControlPanel extends Component
{
  public FaceplateTrendPanel trendPanel;

  public CycleControlPanel(FaceplateTrendPanel trendPanel)
  {
    this.trendPanel = trendPanel;
    setFont(UiConfig.labelFont);
  }

  public String text()
  {
    GraphComponent header = trendPanel.header;
    // A missing header and a run state of zero or below both count as stopped.
    if (header == null || header.getRunState() <= 0)
      return Messages.get("CycleOff");
    return header.cycleTime + "s";
  }

  public void paint(Graphics g)
  {
    Dimension size = getSize();
    g.setColor(ColorPalette.background);
    g.fillRect(0, 0, size.width, size.height);
    g.setColor(ColorPalette.foreground);
    g.setFont(getFont());
    FontMetrics fm = g.getFontMetrics();
    // Centres the text vertically: height 20, font height 12, ascent 10 gives baseline
    // (20-12)/2+10 = 14.
    g.drawString(text(), 2, (size.height - fm.getHeight()) / 2 + fm.getAscent());
  }

  public Dimension getPreferredSize()
  {
    FontMetrics fm = UiConfig.getFontMetrics(getFont());
    // Width fits the wider of a four-digit time and the off text, plus 4 pixels of margin.
    return new Dimension(Math.max(fm.stringWidth("0000s"), fm.stringWidth(Messages.get("CycleOff"))) + 4,
                         fm.getHeight() + 2);
  }
}
