package unnamed;

/**
 * Logarithmic scale: a major tick at every decade and the given number of minor ticks per
 * decade.
 */
public class LogScale extends ScaleTicks
{
  public LogScale(ChartModel model, int bottom, int top, short minorPerDecade, boolean minorTicks,
                  int maxChars, boolean showTicks)
  {
    double min = model.autoRange ? model.autoMin : model.minValue;
    double max = model.autoRange ? model.autoMax : model.maxValue;
    // Whole decades covering the range; non-positive bounds become 1e-6. E.g. 3..250 gives ticks
    // at 1, 10, 100 and 1000.
    double lo = Math.floor(log10(positive(min)));
    double hi = Math.ceil(log10(positive(max)));
    int minors = (showTicks && minorTicks) ? minorPerDecade : 0;
    int decades = (int) Math.max(0, hi - lo);
    // One major per decade boundary, plus minors inside each decade but none after the last.
    double[] values = new double[decades * (minors + 1) + 1];
    short[] types = new short[values.length];
    int n = 0;
    for (int d = 0; d <= decades; d++)
    {
      double base = Math.pow(10, lo + d);
      values[n] = base;
      types[n++] = 0;
      for (int i = 1; i <= minors && d < decades; i++)
      {
        // Minors are spaced evenly by value, not by logarithm: 8 minors in 1..10 fall at 2 to 9.
        values[n] = base * (1 + 9.0 * i / (minors + 1));
        types[n++] = 1;
      }
    }
    set(values, types, bottom, top, model, true, maxChars);
  }

  /** Position of v between min and max on a log scale, 0..1 (not clamped). */
  public static double fraction(double min, double max, double v)
  {
    double lmin = log10(positive(min));
    double lmax = log10(positive(max));
    // A zero-width range gives 0 rather than dividing by zero.
    if (lmax == lmin)
      return 0.0;
    return (log10(positive(v)) - lmin) / (lmax - lmin);
  }

  private static double positive(double v)
  {
    return v > 0 ? v : 1e-6;
  }

  private static double log10(double v)
  {
    return Math.log(v) / Math.log(10);
  }
}
