/*
 * Draws a vertical track with a scale and one pointer per trace channel, placed by the channel's
 * position. buildPolygons must run first to create the two pointer shapes from the current width;
 * until then paint draws only the track and scale. The selected trace gets the diamond shape and
 * is drawn first, so the other pointers are painted over it.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Polygon;

public class TrendPointerPanel extends TrendPanelBase
{
  public int penWidth, defaultPenWidth, offsetX, trackWidth, trackHeight;
  public Polygon normalPolygon, selectedPolygon;
  public java.awt.Color trackColor = ColorPalette.background;

  public TrendPointerPanel(GraphComponent owner, String name,
                           PanelContext context, UpdateManager updateManager)
  {
    super(owner, name, context, updateManager);
    this.inset = UiConfig.getInt("HTG_inset", 5);
    this.penWidth = UiConfig.getInt("HTG_penwidth", 12);
    this.defaultPenWidth = this.penWidth;
  }

  public void buildPolygons()
  {
    // Shapes are built around y 0 and shifted per pointer. The normal shape is an arrow with its
    // tip at x 0 and a body between 40 and 60 percent of the width. Example: a 24 px wide panel
    // gives width 22 and halfWidth 11, so the points are (13,11), (8,11), (0,0), (8,-11),
    // (13,-11).
    int width = this.getSize().width-2;
    int halfWidth = width / 2;
    this.normalPolygon = new Polygon();
    this.normalPolygon.addPoint( (int)(width * 0.6)
                                 , halfWidth);
    this.normalPolygon.addPoint( (int)(width * 0.4)
                                 , halfWidth);
    this.normalPolygon.addPoint(0, 0);
    this.normalPolygon.addPoint( (int)(width * 0.4)
                                 , -halfWidth);
    this.normalPolygon.addPoint( (int)(width * 0.6)
                                 , -halfWidth);
    this.normalPolygon.addPoint( (int)(width * 0.6)
                                 , halfWidth);
    // Diamond spanning the full width, with the same height as the normal shape.
    this.selectedPolygon = new Polygon();
    this.selectedPolygon.addPoint(width / 2, halfWidth);
    this.selectedPolygon.addPoint(width, 0);
    this.selectedPolygon.addPoint(width / 2, -halfWidth);
    this.selectedPolygon.addPoint(0, 0);
  }

  public void paint(Graphics graphics)
  {
    int top = this.inset;
    int bottom = getSize().height - 1 - this.inset;
    this.offsetX = 0;
    graphics.setColor(ColorPalette.background);
    // The strips above and below the track are cleared using trackWidth as it was before the
    // update just below.
    graphics.fillRect(0, 0, this.trackWidth, this.inset);
    graphics.fillRect(0, bottom + 1, this.trackWidth, this.inset);
    this.trackWidth = getSize().width ;
    this.trackHeight = getSize().height - this.inset * 2;
    graphics.setColor(this.trackColor);
    graphics.fillRect(0, this.inset, this.trackWidth, this.trackHeight);
    scale.paintScale(graphics, 0, this.inset, this.trackWidth, bottom);
    if (this.selectedPolygon == null)
    {
      return;
    }
    // No pointers are drawn when the model has no traces. Otherwise selectedIndex must be a valid
    // index into channels.
    if (this.model.count == 0)
    {
      return;
    }
    this.drawPointer(graphics, this.model.selectedIndex, true);
    for (int trace = 0; trace < this.model.count; ++trace)
    {
      if (trace != this.model.selectedIndex)
      {
        this.drawPointer(graphics, trace, false);
      }
    }
  }

  private void drawPointer(Graphics graphics, int index, boolean selected)
  {
    Polygon shape;
    TraceChannel trace = this.model.channels[index];
    if (trace == null)
    {
      return;
    }
    // getPosition is on a 0..1000 scale, with 1000 at the top. For example 250 on a 400 px track
    // gives inset + 300. The result is saved in positions.
    int pointerY = this.model.positions[index] = this.inset +
        (int) (this.trackHeight * (1.0D - trace.getPosition() / 1000.0D));
    shape = selected ? this.selectedPolygon : this.normalPolygon;
    // The polygons are shared between calls, so each shift is undone after drawing.
    shape.translate(0, pointerY);
    if (trace.highlighted)
    {
      graphics.setColor(trace.highlightColour);
    }
    else
    {
      graphics.setColor(trace.colour);
    }
    if (trace.filled)
    {
      graphics.fillPolygon(shape);
    }
    else
    {
      graphics.drawPolygon(shape);
    }
    shape.translate(0, -pointerY);
  }
}
