/*
 * Static helper that shortens text to a pixel width, ending it with three dots when the text is
 * too wide.
 */
package unnamed;

import java.awt.FontMetrics;

abstract public class TextTruncator
  {
  public static final String truncateText(String text, FontMetrics metrics, int pixelWidth)
    {
    // Text that already fits is returned unchanged.
    if (metrics.stringWidth(text) > pixelWidth)
      {
      StringBuffer newText = new StringBuffer();
      int stringLength = text.length();
      int totalWidth = 0;
      int dotWidth = metrics.charWidth('.') * 3;

      int charIndex;
      // Characters are kept while the running width stays below pixelWidth.
      for (charIndex = 0; charIndex < stringLength; charIndex++)
        {
        char ch = text.charAt(charIndex);
        int charWidth = metrics.charWidth(ch);
        if (totalWidth + charWidth >= pixelWidth)
          break;
        totalWidth += charWidth;
        newText.append(ch);
        }

      // If characters were dropped, trailing kept ones are removed until the kept width plus three
      // dots fits. Example: width 50, characters 6 wide, dots 9 in all: 8 characters (48) are
      // kept, then trimmed to 6 (36 + 9 = 45).
      if (charIndex < stringLength)
        {
        int bufLength = newText.length();
        totalWidth += dotWidth;
        for (int n = bufLength - 1; n >= 0; n--)
          {
          if (totalWidth <= pixelWidth)
            break;
          char ch = newText.charAt(n);
          int charWidth = metrics.charWidth(ch);
          newText.setLength(n);
          totalWidth -= charWidth;
          }
        }

      // The dots are added on every path through this branch, even when the loop kept all the
      // characters.
      newText.append("...");
      return newText.toString();
      }
    return text;
    }
  }
