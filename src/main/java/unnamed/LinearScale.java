package unnamed;

/**
 * Linear scale: major ticks at tickStart, at tickEnd and at the round steps between them, with
 * minor ticks between them.
 */
public class LinearScale extends ScaleTicks
{
  public LinearScale(ChartModel model, int bottom, int top, double tickStart, double tickEnd,
                     boolean minorTicks, int maxChars, boolean showTicks)
  {
    double min = model.autoRange ? model.autoMin : model.minValue;
    double max = model.autoRange ? model.autoMax : model.maxValue;
    // An empty or reversed tick range falls back to the model's range, the automatic one when
    // autoRange is set.
    if (tickEnd <= tickStart)
    {
      tickStart = min;
      tickEnd = max;
    }
    // About five major steps over the range. E.g. 0..7 gives raw 1.4 and step 2; 0..100 gives step
    // 20.
    double step = niceStep((tickEnd - tickStart) / 5.0);
    int minors = (showTicks && minorTicks) ? 4 : 0;
    // With minor ticks there are four between majors, so every fifth sub-step is a major.
    double sub = step / (minors + 1);
    java.util.Vector v = new java.util.Vector();
    java.util.Vector t = new java.util.Vector();
    v.addElement(new Double(tickStart));
    t.addElement(new Short((short) 0));
    // First sub-step strictly above tickStart; the 1e-9 stops rounding error from repeating
    // tickStart.
    long k = (long) Math.floor(tickStart / sub + 1e-9) + 1;
    // Stops just short of tickEnd, which is added after the loop, so it is never doubled.
    for (; k * sub < tickEnd - sub * 1e-9; k++)
    {
      double m = k * sub;
      // A round step closer than half a step to an end is not labelled, so that the two labels
      // do not run into each other: it becomes a minor tick, or none without minor ticks.
      boolean major = k % (minors + 1) == 0 && m - tickStart >= step / 2 && tickEnd - m >= step / 2;
      if (major || minors > 0)
      {
        v.addElement(new Double(m));
        t.addElement(new Short((short) (major ? 0 : 1)));
      }
    }
    v.addElement(new Double(tickEnd));
    t.addElement(new Short((short) 0));
    double[] values = new double[v.size()];
    short[] types = new short[v.size()];
    for (int i = 0; i < values.length; i++)
    {
      values[i] = ((Double) v.elementAt(i)).doubleValue();
      types[i] = ((Short) t.elementAt(i)).shortValue();
    }
    set(values, types, bottom, top, model, false, maxChars);
  }

  /** A step of 1, 2 or 5 times a power of ten, at least the given raw step. */
  public static double niceStep(double raw)
  {
    // Zero, negative or non-finite input gives step 1 rather than a NaN from the logarithm.
    if (raw <= 0 || Double.isNaN(raw) || Double.isInfinite(raw))
      return 1.0;
    double power = Math.pow(10, Math.floor(Math.log(raw) / Math.log(10)));
    double n = raw / power;
    // E.g. raw 340: power 100, n 3.4, step 500; raw 1.4: power 1, step 2.
    return (n <= 1 ? 1 : n <= 2 ? 2 : n <= 5 ? 5 : 10) * power;
  }
}
