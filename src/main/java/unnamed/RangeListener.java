package unnamed;

/**
 * Told which part of a scrolling range is on view, so the range can be labelled.
 */
public interface RangeListener
{
  /**
   * first is the start of the part on view and range its length, in the units of the scrolling
   * range.
   */
  void drawRangeLabel(int first, int range);
}
