package unnamed;

/**
 * The rendering toolkit's factory for images.
 */
public interface ImageFactory
  {
  }
