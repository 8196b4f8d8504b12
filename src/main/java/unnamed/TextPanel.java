/*
 * Splits the message at newlines and, when wrapping is on, further at spaces (or inside a word
 * when no space helps), then draws the lines top to bottom inside a 4-pixel margin;
 * getPreferredSize and paint both use lines, so the height asked for matches what is drawn.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

/**
 * Shows a message, broken into lines at spaces to fit its width when wrapping is on, with or
 * without a frame. cols is the width in characters, or -1 to take the width it is given.
 */
public class TextPanel extends Component
  {
  private static final int MARGIN = 4;
  private boolean framed;
  private boolean wrap;
  private int cols;
  private String message = "";

  public TextPanel(boolean framed, boolean wrap, int cols)
    {
    this.framed = framed;
    this.wrap = wrap;
    this.cols = cols;
    }

  public void setFramed(boolean framed)
    {
    this.framed = framed;
    repaint();
    }

  public void setMessage(String message)
    {
    this.message = (message == null) ? "" : message;
    invalidate();
    repaint();
    }

  /**
   * The lines of the message as they fit in width pixels.
   */
  Vector lines(FontMetrics fm, int width)
    {
    Vector lines = new Vector();
    int start = 0;
    // The <= makes an empty message one empty line and a trailing newline add a final empty line,
    // e.g. "a\n" gives "a" and "".
    while (start <= message.length())
      {
      int end = message.indexOf('\n', start);
      if (end < 0)
        end = message.length();
      String para = message.substring(start, end);
      while (wrap && para.length() > 0 && fm.stringWidth(para) > width)
        {
        int cut = para.length();
        while (cut > 0 && fm.stringWidth(para.substring(0, cut)) > width)
          cut = para.lastIndexOf(' ', cut - 1);
        if (cut <= 0)
          {
          // Without a fitting space, the longest prefix that fits is cut, at least one character,
          // so the loop always shortens para.
          cut = 1;
          while (cut < para.length() && fm.stringWidth(para.substring(0, cut + 1)) <= width)
            cut++;
          }
        lines.addElement(para.substring(0, cut));
        // trim drops the space at the break, so the next line does not start with it.
        para = para.substring(cut).trim();
        }
      lines.addElement(para);
      start = end + 1;
      }
    return lines;
    }

  public Dimension getPreferredSize()
    {
    if (getFont() == null)
      return new Dimension(100, 20);
    FontMetrics fm = getFontMetrics(getFont());
    // A fixed width is cols times the width of 'm'; otherwise the current width less the margins
    // is used, but never under 100.
    int width = (cols > 0) ? cols * fm.charWidth('m') : Math.max(getWidth() - 2 * MARGIN, 100);
    return new Dimension(width + 2 * MARGIN, lines(fm, width).size() * fm.getHeight() + 2 * MARGIN);
    }

  public void paint(Graphics g)
    {
    FontMetrics fm = g.getFontMetrics();
    Vector lines = lines(fm, getWidth() - 2 * MARGIN);
    g.setColor(getForeground());
    int y = MARGIN + fm.getAscent();
    for (int i = 0; i < lines.size(); i++, y += fm.getHeight())
      g.drawString((String) lines.elementAt(i), MARGIN, y);
    if (framed)
      g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
    }
  }
