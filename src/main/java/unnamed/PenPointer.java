/*
 * Panel that draws one pointer shape per trace channel along a horizontal scale: a diamond for the
 * selected channel and a pointed pentagon for the others. buildPolygons must run before paint can
 * draw pens, because paint skips every pen while selectedShape is null. paint fills the margins
 * and the background, draws the scale, and then draws the selected pen before the rest. Each drawn
 * pen's x position is recorded in the model.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Polygon;

public class PenPointer extends TrendPanelBase
  {
  public int penHeight, origin, scaleWidth, panelHeight;
  public Polygon normalShape, selectedShape;
  public java.awt.Color fillColour = ColorPalette.background;

  public PenPointer(GraphComponent owner,
                    String name,
                    PanelContext context,
                    UpdateManager updateManager)
    {
    super(owner, name, context, updateManager);
    inset = UiConfig.getInt("VTG_inset", 2);
    penHeight = UiConfig.getInt("HFP_penheight", 12);
    // The row height follows the pen height setting.
    rowHeight = penHeight;
    }

  /**
   * Both shapes are centred on x = 0 by subtracting off, so drawPen can translate them straight to
   * a pen's x. Example: a panel 14 high gives height 12, width 12 and off 6, so the diamond spans
   * x -6 to 6 and y 0 to 12.
   */
  public void buildPolygons()
    {
    final int height = getSize().height - 2;
    final int width = height;
    final int off = width / 2;

    normalShape = new Polygon();
    normalShape.addPoint(-off, (int) (0.4 * height));
    normalShape.addPoint(-off, (int) (0.6 * height));
    normalShape.addPoint(width / 2 - off, height);
    normalShape.addPoint(width - off, (int) (0.6 * height));
    normalShape.addPoint(width - off, (int) (0.4 * height));
    normalShape.addPoint(-off, (int) (0.4 * height));

    selectedShape = new Polygon();
    selectedShape.addPoint(-off, height / 2);
    selectedShape.addPoint((int) (0.5 * width) - off, height);
    selectedShape.addPoint(width - off, height / 2);
    selectedShape.addPoint((int) (0.5 * width) - off, 0);
    selectedShape.addPoint(-off, height / 2);
    }

  public void paint(Graphics g)
    {
    int right = getSize().width - 1 - inset;
    origin = 0;
    g.setColor(ColorPalette.panelBackground);
    panelHeight = getSize().height;
    g.fillRect(0, 0, inset, panelHeight);
    g.fillRect(right + 1, 0, inset, panelHeight);

    // The width between the two inset margins, which drawPen also uses to place pens.
    scaleWidth = getSize().width - this.inset * 2;

    g.setColor(fillColour);
    g.fillRect(inset, 0, scaleWidth, panelHeight);

    scale.paintScale(g, inset, 0, right, panelHeight);
    // Pens are drawn only once the polygons exist and the model has at least one channel.
    if (selectedShape != null && model.count != 0)
      {
      int i = 0;

      // The selected index is drawn first and skipped in the loop, so each channel is drawn once.
      drawPen(g, model.selectedIndex, true);

      while (i < model.count)
        {
        if (i != model.selectedIndex)
          drawPen(g, i, false);
        i++;
        }
      }
    }

  private void drawPen(Graphics g,
                       int i,
                       boolean selected)

    {
    TraceChannel channel = model.channels[i];
    if (channel != null)
      {
      int x = inset;

      // The channel position is scaled over 1000 across the scale width. Example: inset 2,
      // scaleWidth 200 and position 500 give x = 2 + 100 = 102.
      x += scaleWidth * channel.getPosition() / 1000;
      // The computed x is kept in the model for each drawn pen.
      model.positions[i] = x;
      Polygon shape = selected ? selectedShape : normalShape;

      // move the polygon to the pen position
      shape.translate(x, 2);

      if (channel.highlighted)
        g.setColor(channel.highlightColour);
      else
        g.setColor(channel.colour);

      // Both shapes are shared by all pens, so the translate above has to be undone after every
      // draw.
      if (channel.filled)
        g.fillPolygon(shape);
      else
        g.drawPolygon(shape);

      // move it back for subsequent redraws
      shape.translate(-x, -2);
      }
    }

  }
