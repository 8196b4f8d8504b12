package unnamed;

/**
 * One point of a group as the graphs draw it: name, units, current value, range, alarm state,
 * scale settings and alarm markers.
 */
public class ChartModel extends ModelBase
{
  public String name = "";
  public String units = "";
  public double value;
  public boolean autoRange;
  public double autoMin, autoMax;
  public double minValue = 0.0, maxValue = 100.0;
  /** 1 linear, 2 and 3 logarithmic. */
  public int scaleType = 1;
  public int scaleLayout;
  public boolean ready;
  public boolean alarmActive;
  public double tickStart, tickEnd;
  public boolean showTicks = true;
  public int labelMode = 1;
  public int markerCount;
  /** 1 hides the markers. */
  public int hideMarkers;
  public Marker[] markers = new Marker[0];

  /** An alarm marker: enabled 1 or 2 shows it; shapes 0/1 are triangles, 2/3 bands of ±spread. */
  public static class Marker
  {
    public int enabled;
    public double value;
    public int shape;
    public double spread;
  }

  public ChartModel()
  {
  }

  public ChartModel(ChartModel m)
  {
    name = m.name;
    units = m.units;
    value = m.value;
    autoRange = m.autoRange;
    autoMin = m.autoMin;
    autoMax = m.autoMax;
    minValue = m.minValue;
    maxValue = m.maxValue;
    scaleType = m.scaleType;
    scaleLayout = m.scaleLayout;
    ready = m.ready;
    alarmActive = m.alarmActive;
    tickStart = m.tickStart;
    tickEnd = m.tickEnd;
    showTicks = m.showTicks;
    labelMode = m.labelMode;
    markerCount = m.markerCount;
    hideMarkers = m.hideMarkers;
    // The copy shares the markers array with m; changing an element of one changes the other.
    markers = m.markers;
  }

  public double getCurrentValue()
  {
    return value;
  }

  /** The value as text with the given number of decimals. */
  public String valueText(int decimals)
  {
    // Shows "----" until read has filled the model.
    return ready ? format(value, decimals) : "----";
  }

  public static String format(double value, int decimals)
  {
    // This is the exact binary value of the double. 0.125 rounds to "0.13" with 2 decimals, but
    // 2.675 gives "2.67" because its double lies just below it.
    java.math.BigDecimal d = new java.math.BigDecimal(value);
    // Negative decimals are treated as 0.
    return d.setScale(Math.max(0, decimals), java.math.BigDecimal.ROUND_HALF_UP).toString();
  }

  /** Position of the value in its range, 0..1000. */
  public int position()
  {
    // A zero range gives position 0. With min 0, max 200 and value 50, f is 0.25 and the position
    // 250.
    double f = (maxValue == minValue) ? 0 : (value - minValue) / (maxValue - minValue);
    // Logarithmic scales replace the linear fraction.
    if (scaleType >= 2)
      f = LogScale.fraction(minValue, maxValue, value);
    // Clamped, so values outside the range show as 0 or 1000.
    return (int) Math.round(1000 * Math.max(0.0, Math.min(1.0, f)));
  }

  /**
   * Reads a group's points from the data server into the given models, reusing them when the
   * count is unchanged.
   */
  public static ChartModel[] read(GroupDataHandle data, ChartModel[] models)
  {
    int count = data.getPointCount();
    // Models are reused while the point count is unchanged, so settings not read here carry over.
    if (models == null || models.length != count)
    {
      models = new ChartModel[count];
      for (int i = 0; i < count; i++)
        models[i] = new ChartModel();
    }
    for (int i = 0; i < count; i++)
    {
      ChartModel m = models[i];
      m.name = data.getName(i);
      m.units = data.getUnits(i);
      m.minValue = data.getMin(i);
      m.maxValue = data.getMax(i);
      // The tick range is reset to the full range on every read.
      m.tickStart = m.minValue;
      m.tickEnd = m.maxValue;
      m.value = data.getValue(i);
      m.alarmActive = data.inAlarm(i);
      // From now on valueText shows the number instead of dashes.
      m.ready = true;
    }
    return models;
  }

  /** The data server's handle of a group (1-based number as text). */
  public static GroupDataHandle open(PanelContext context, String group)
  {
    return (GroupDataHandle) context.open("Group_", 1000, group);
  }
}
