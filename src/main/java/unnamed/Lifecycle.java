package unnamed;

/**
 * Contract for objects that have a begin step and an end step.
 */
public interface Lifecycle
  {
  void begin();

  void end();
  }
