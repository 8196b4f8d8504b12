/*
 * Contract for objects that can be told to refresh themselves with one call.
 */
package unnamed;

public interface Refreshable
  {
  void refresh();
  }
