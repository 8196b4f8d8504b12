package unnamed;

import java.awt.Color;
import java.awt.Insets;

/**
 * A lightweight drawable: it is not added to a container but drawn by its owner into the given
 * bounds, keeping its insets and colours.
 */
public abstract class GraphBase
{
  /**
   * Set by the owner through setBounds; this is not a Component.
   */
  public int x, y, width, height;
  public Insets insets = new Insets(0, 0, 0, 0);
  public Color background = ColorPalette.background;
  public Color foreground = ColorPalette.foreground;
  public Color selectedBackground = ColorPalette.foreground;
  public Color selectedForeground = ColorPalette.background;
  public Color highlightColor = Color.red;
  public Color normalColor = ColorPalette.foreground;

  public void setBounds(int x, int y, int width, int height)
  {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }

  public void setColors(Color foreground, Color background)
  {
    this.foreground = foreground;
    this.background = background;
    // The selected colours are the normal pair swapped.
    this.selectedForeground = background;
    this.selectedBackground = foreground;
    this.normalColor = foreground;
  }

  /**
   * Position of a value within the model's active range, 0 at the low end and 1 at the high
   * end, on a log scale for scale types 2 and 3.
   */
  public double fraction(double value, ChartModel model)
  {
    // With autoRange the automatic limits are used instead of the configured ones.
    double min = model.autoRange ? model.autoMin : model.minValue;
    double max = model.autoRange ? model.autoMax : model.maxValue;
    double f;
    if (model.scaleType >= 2)
      f = LogScale.fraction(min, max, value);
    else
      f = (max == min) ? 0.0 : (value - min) / (max - min);
    // Values outside the range are pinned to 0 or 1.
    return Math.max(0.0, Math.min(1.0, f));
  }

  public String toString()
  {
    return getClass().getName() + "[" + x + "," + y + "," + width + "x" + height + "]";
  }
}
