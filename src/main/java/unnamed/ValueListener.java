/*
 * Event listener contract for receiving a ValueEvent when a value changes.
 */
package unnamed;

public interface ValueListener extends java.util.EventListener
  {
  void valueChanged(ValueEvent event);
  }
