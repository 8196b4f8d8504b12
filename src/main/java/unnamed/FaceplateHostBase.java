package unnamed;

/**
 * A page that can be shown or hidden by the screen that hosts it.
 */
public interface FaceplateHostBase
{
  /**
   * The page's own shown state, as set by setPageVisible.
   */
  boolean isPageVisible();

  void setPageVisible(boolean visible);

  boolean isVisible();
}
