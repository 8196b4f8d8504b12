package unnamed;

/**
 * The rendering toolkit's factory for transforms.
 */
public interface TransformFactory
  {
  }
