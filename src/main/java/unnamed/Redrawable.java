package unnamed;

/**
 * A panel that can be marked as needing a full redraw on its next paint.
 */
public interface Redrawable
{
  /**
   * true asks for a full redraw on the next paint; false clears the request.
   */
  void setNeedsRedraw(boolean needsRedraw);

  boolean getNeedsRedraw();
}
