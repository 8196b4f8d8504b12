package unnamed;

/**
 * The rendering toolkit's factory for colours.
 */
public interface ColourFactory
  {
  }
