package unnamed;

/**
 * The rendering toolkit's factory for primitives.
 */
public interface PrimitiveFactory
  {
  }
