package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Painter that also draws clipped text runs and on/off toggle indicators into a given rectangle.
 */
public interface TextPainter extends Painter
  {

  void drawText(Graphics g, char[] txt, int startIndex, int charCount, Rectangle bounds, Color textColour, Color maskColour, long options);

  void drawToggle(Graphics g, boolean on, Rectangle bounds, long options);

  }
