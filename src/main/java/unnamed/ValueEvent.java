package unnamed;

/**
 * Tells a ValueListener the new value of the watched value.
 */
public class ValueEvent extends java.util.EventObject
  {
  private float value;

  public ValueEvent(Object source, float value)
    {
    super(source);
    this.value = value;
    }

  /**
   * Fixed when the event is made; the event offers no way to change it.
   */
  public float getValue()
    {
    return value;
    }
  }
