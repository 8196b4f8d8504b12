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
    rowHeight = penHeight;
    }

  /**
   * Shapes are built around x 0 so drawPen can translate them to each pen position; for example
   * height 22 gives a width of 22 and an offset of 11.
   */
  public void buildPolygons()
    {
    final int height = getSize().height - 2;
    final int w2 = height;
    final int h2 = height;
    final int off = w2 / 2;

    normalShape = new Polygon();
    normalShape.addPoint(-off, (int) (0.4 * h2));
    normalShape.addPoint(-off, (int) (0.6 * h2));
    normalShape.addPoint(w2 / 2 - off, h2);
    normalShape.addPoint(w2 - off, (int) (0.6 * h2));
    normalShape.addPoint(w2 - off, (int) (0.4 * h2));
    normalShape.addPoint(-off, (int) (0.4 * h2));

    selectedShape = new Polygon();
    selectedShape.addPoint(-off, h2 / 2);
    selectedShape.addPoint((int) (0.5 * w2) - off, h2);
    selectedShape.addPoint(w2 - off, h2 / 2);
    selectedShape.addPoint((int) (0.5 * w2) - off, 0);
    selectedShape.addPoint(-off, h2 / 2);
    }

  public void paint(Graphics g)
    {
    int insR = this.inset;
    int insL = getSize().width - 1 - inset;
    origin = 0;
    g.setColor(ColorPalette.panelBackground);
    panelHeight = getSize().height;
    g.fillRect(0, 0, insR, panelHeight);
    g.fillRect(insL + 1, 0, insR, panelHeight);

    scaleWidth = getSize().width - this.inset * 2;

    g.setColor(fillColour);
    g.fillRect(inset, 0, scaleWidth, panelHeight);

    scale.paintScale(g, inset, 0, insL, panelHeight);
    // The selected pen is drawn first and then the others, skipping the selected index.
    if (selectedShape != null && model.count != 0)
      {
      int i = 0;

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
    TraceChannel jj = model.channels[i];
    if (jj != null)
      {
      int x = inset;

      // Position is on a 0 to 1000 scale; for example 500 with scaleWidth 200 gives x = inset +
      // 100.
      x += scaleWidth * jj.getPosition() / 1000;
      model.positions[i] = x;
      Polygon py = selected ? selectedShape : normalShape;

      // move the polygon to the pen position
      py.translate(x, 2);

      if (jj.highlighted)
        g.setColor(jj.highlightColour);
      else
        g.setColor(jj.colour);

      if (jj.filled)
        g.fillPolygon(py);
      else
        g.drawPolygon(py);

      // move it back for subsequent redraws
      py.translate(-x, -2);
      }
    }

  }
