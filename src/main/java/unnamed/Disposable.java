package unnamed;

/**
 * Marks an object whose owner lets go of it when the page it belongs to is closed.
 */
public interface Disposable
  {
  }
