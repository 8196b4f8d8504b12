package unnamed;

/**
 * Something that draws for the rendering toolkit.
 */
public interface Painter
  {
  }
