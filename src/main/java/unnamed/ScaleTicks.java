package unnamed;

/**
 * Tick positions, tick types (0 = major) and labels of a scale laid out between two pixel
 * positions.
 */
public abstract class ScaleTicks
{
  public short[] positions = new short[0];
  public short[] tickTypes = new short[0];
  public String[] labels = new String[2];
  public short count;

  public short[] getPositions()
  {
    return positions;
  }

  public short[] getTickTypes()
  {
    return tickTypes;
  }

  public short getCount()
  {
    return count;
  }

  /** One label per tick (the value as text); at least two entries. */
  public String[] getLabels()
  {
    return labels;
  }

  /** Stores the ticks with a label for each. */
  protected void set(double[] values, short[] types, int bottom, int top, ChartModel model,
                     boolean log, int maxChars)
  {
    count = (short) values.length;
    positions = new short[count];
    // The types array is stored as passed, not copied.
    tickTypes = types;
    // At least two labels. With fewer than two ticks they hold min and max; a single tick's own
    // label is replaced.
    labels = new String[Math.max(2, count)];
    double min = model.autoRange ? model.autoMin : model.minValue;
    double max = model.autoRange ? model.autoMax : model.maxValue;
    for (int i = 0; i < count; i++)
    {
      double f = log ? LogScale.fraction(min, max, values[i])
          : (max == min ? 0 : (values[i] - min) / (max - min));
      // bottom 200, top 0 and a fraction of 0.25 give 150.
      positions[i] = (short) Math.round(bottom + (top - bottom) * f);
      labels[i] = format(values[i], maxChars);
    }
    if (count < 2)
    {
      labels[0] = format(min, maxChars);
      labels[1] = format(max, maxChars);
    }
  }

  /** The value as text of at most maxChars characters (at least the integer part). */
  public static String format(double value, int maxChars)
  {
    // Whole numbers below 1e9 have no ".0": 12.0 gives "12"; other values use float text.
    String text = (value == Math.rint(value) && Math.abs(value) < 1e9)
        ? String.valueOf((long) value) : String.valueOf((float) value);
    if (maxChars > 0 && text.length() > maxChars && text.indexOf('E') < 0)
    {
      int dot = text.indexOf('.');
      if (dot >= 0)
        text = text.substring(0, Math.max(dot, maxChars));
    }
    return text;
  }
}
