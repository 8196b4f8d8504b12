package unnamed;

/**
 * The rendering toolkit's factory for strokes.
 */
public interface StrokeFactory
  {
  }
