package unnamed;

/**
 * The rendering toolkit's factory for clips.
 */
public interface ClipFactory
  {
  }
