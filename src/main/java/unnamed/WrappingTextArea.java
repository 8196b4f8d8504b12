/*
 * TextPanel variant whose no-argument constructor turns wrapping on with a column count of -1.
 */
package unnamed;

public class WrappingTextArea extends TextPanel
  {
    public WrappingTextArea()
      {
      this(true, -1);
      }

    public WrappingTextArea(boolean wrap, int cols)
      {
      super(true, wrap, cols);
      }
  }
