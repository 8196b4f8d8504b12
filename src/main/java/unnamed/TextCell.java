/*
 * Cell that draws one line of text inside its bounds, shortened with dots to fit and placed by
 * alignment flags. setFont must run before setText, setBounds or updateY, since they read the
 * metrics it fetches; drawText paints nothing until a font is set. Bits 0-1 of alignment choose
 * the horizontal placement and bits 2-3 the vertical. setText computes textX, updateY computes
 * textY, and setBounds reruns both so a resize moves the text.
 */
package unnamed;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;

public class TextCell extends GraphBase
  {
  public String text = "";
  public Font font;
  public FontMetrics metrics;

  public String displayText = "";
  public int textX, textY,
          textWidth,
          alignment;

  public TextCell parentCell;
  public boolean fillToWidth,
          narrow,
          highlighted = false;

  public TextCell()
    {}

  public void setAlignment(int n)
    {
    alignment = n;
    }

  public void setNarrow(boolean b)
    {
    narrow = b;
    }

  public void setFillToWidth(boolean b)
    {
    fillToWidth = b;
    }

  public void setFont(Font f)
    {
    font = f;
    // Metrics come from the default toolkit, and the current text is laid out again for the new
    // font.
    metrics = Toolkit.getDefaultToolkit().getFontMetrics(font);
    if (text != null)
      setText(text);
    }

  public FontMetrics getMetrics()
    {
    return metrics;
    }

  public int getLineHeight()
    {
    // getHeight minus leading leaves ascent plus descent.
    return metrics.getHeight() - metrics.getLeading();
    }

  public int estimateWidth()
    {
    int width = 0;
    if (text != null)
      width = text.length() * getCharWidth();
    return width;
    }

  public int getCharWidth()
    {
    int w;
    if (narrow)
      w = metrics.charWidth('N');
    else
      w = metrics.charWidth('n');
    return w;
    }

  public void setText(String text)
    {
    // The width inside the left and right insets; both the truncation and the alignment use it.
    int availableTextWidth = width - (insets.right + insets.left);
    this.text = text;
    displayText = TextTruncator.truncateText(this.text, metrics, availableTextWidth);
    textWidth = metrics.stringWidth(displayText);
    // Example: insets.left 3, available width 100, textWidth 60: centring gives 3 + 20 = 23, right
    // alignment gives 43, and anything else gives 3.
    switch (alignment & 3)
      {
      case 1: // centre text horizontally
        {
        textX = insets.left + (availableTextWidth - textWidth) / 2;
        break;
        }
      case 2: // align text on the right of the cell
        {
        textX = insets.left + availableTextWidth - textWidth;
        break;
        }
      default: // align horiz text on left
        {
        textX = insets.left;
        break;
        }
      }
    }

  public void setHighlighted(boolean b)
    {
    highlighted = b;
    }

  public void drawText(Graphics g)
    {
    if (font != null)
      {
      g.setColor(highlighted ? selectedBackground : background);
      // With fillToWidth, only the text's width is filled; otherwise the whole cell width is
      // filled.
      g.fillRect(x, y, fillToWidth ? textWidth : width, height);

      g.setFont(font);
      g.setColor(highlighted ? selectedForeground : foreground);
      // textX and textY are offsets from the cell's own x and y.
      g.drawString(displayText, x + textX, y + textY);
      }
    }

  public void setBounds(int x, int y, int w, int h)
    {
    super.setBounds(x, y, w, h);
    // The new width changes truncation and textX, and the new height changes textY.
    setText(text);
    updateY();
    }

  public void setParent(TextCell cell)
    {
    this.parentCell = cell;
    }

  public void updateY()
    {
    switch (alignment & 12)
      {
      case 4: // v/align text on bottom
        {
        textY = height - metrics.getDescent();
        break;
        }
      case 8: // v/align text on top
        {
        textY = metrics.getAscent();
        break;
        }
      // With no parent cell, textY keeps its previous value.
      case 12: // same as the parent cell, if there is one
        {
        if (parentCell != null)
          textY = parentCell.textY;
        break;
        }
      default: // centre text vertically
        {
        // Example: height 20, font height 14 and ascent 11 give a baseline of 3 + 11 = 14.
        textY = (height - metrics.getHeight()) / 2
                + metrics.getAscent();
        }
      }
    }

  public String toString()
    {
    StringBuffer s = new StringBuffer(super.toString());
    s.append("'").append(text);
    s.append("'");
    return s.toString();
    }
  }
