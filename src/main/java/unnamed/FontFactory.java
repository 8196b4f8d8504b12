package unnamed;

/**
 * The rendering toolkit's factory for fonts.
 */
public interface FontFactory
  {
  }
