/*
 * Checks TextTruncator.truncateText with monospaced 12-point metrics: text exactly as wide as the
 * limit comes back unchanged, and longer text becomes a prefix plus "..." within the limit.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Canvas;
import java.awt.Font;
import java.awt.FontMetrics;

import org.junit.Test;

public class TextTruncatorTest
  {
  private final FontMetrics metrics = new Canvas().getFontMetrics(new Font("Monospaced", Font.PLAIN, 12));

  @Test
  public void textThatFitsIsKept()
    {
    String text = "Tank 1";
    assertEquals(text, TextTruncator.truncateText(text, metrics, metrics.stringWidth(text)));
    }

  @Test
  public void longTextGetsPrefixAndDots()
    {
    String text = "Temperature of the outlet";
    // The limit is the width of the first word alone, so the full sentence cannot fit and must be
    // cut.
    int width = metrics.stringWidth("Temperature");
    String cut = TextTruncator.truncateText(text, metrics, width);
    assertTrue(cut.endsWith("..."));
    assertTrue(text.startsWith(cut.substring(0, cut.length() - 3)));
    assertTrue(metrics.stringWidth(cut) <= width);
    }
  }
