package unnamed;

import java.awt.Color;

/**
 * One pen of a trend: its position in the range (0..1000), its colours and whether it is the
 * highlighted (selected) pen.
 */
public class TraceChannel
{
  /** Pen colours by pen number, repeating after the last. */
  public static final Color[] PEN_COLOURS = {Color.red, new Color(64, 128, 255), new Color(0, 160, 0),
      Color.magenta, Color.orange, Color.cyan, Color.pink, Color.darkGray};

  public int position;
  public boolean highlighted;
  public boolean filled = true;
  public Color colour;
  public Color highlightColour;

  public TraceChannel(int pen)
  {
    colour = penColour(pen);
    // The highlight colour starts as the pen colour until it is set separately.
    highlightColour = colour;
  }

  public static Color penColour(int pen)
  {
    // Colours repeat: pen 9 with 8 colours gets index 1. The pen number must not be negative.
    return PEN_COLOURS[pen % PEN_COLOURS.length];
  }

  public int getPosition()
  {
    return position;
  }
}
