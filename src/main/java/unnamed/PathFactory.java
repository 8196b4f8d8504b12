package unnamed;

/**
 * The rendering toolkit's factory for paths.
 */
public interface PathFactory
  {
  }
