package unnamed;

/**
 * A scale bar whose positions are counted in a measure (for example seconds) and labelled in
 * units of a fixed number of that measure.
 */
public class MeasureScaleBar extends ScaleBar
{
  public int unitIncrement;

  /** unitIncrement: measure per unit; values below 1 count as 1. */
  public MeasureScaleBar(int unitIncrement)
  {
    // Clamped so the increment is never zero or negative: 0 and -5 both become 1.
    this.unitIncrement = Math.max(1, unitIncrement);
  }

  public int getUnitIncrement()
  {
    return unitIncrement;
  }
}
