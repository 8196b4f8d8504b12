/*
 * Puts a chart in the centre of a border layout; setScale swaps in a scale bar along the bottom.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;

/**
 * A chart with a scale bar along its bottom edge.
 */
public class ScaledPanel extends Container
{
  public Component chart;
  public ScaleBar scale;

  public ScaledPanel(Component chart)
  {
    this.chart = chart;
    setLayout(new BorderLayout());
    add(chart, "Center");
  }

  public void setScale(ScaleBar scale)
  {
    if (this.scale != null)
      remove(this.scale);
    this.scale = scale;
    add(scale, "South");
    validate();
  }

  public void paint(Graphics g)
  {
    // Clears to the palette background first so any gap the layout leaves is filled.
    g.setColor(ColorPalette.background);
    g.fillRect(0, 0, getSize().width, getSize().height);
    super.paint(g);
  }
}
