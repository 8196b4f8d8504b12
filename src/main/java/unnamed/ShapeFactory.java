package unnamed;

/**
 * The rendering toolkit's factory for shapes.
 */
public interface ShapeFactory
  {
  }
