package unnamed;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * A panel with an optional frame and border. An active panel that is an ActionListener is told
 * when it is clicked. Panels that show shared state (such as error strips) enter the registry.
 */
public class LayoutPanel extends Container
{
  /** Panels that want to hear of changes of shared state. */
  public static final Vector registry = new Vector();
  /**
   * Static, so addLocaleListener on any panel adds to this one shared list.
   */
  public static final Vector localeListeners = new Vector();

  public boolean framed;
  public boolean active;
  public boolean bordered;
  public boolean compact;

  public LayoutPanel(boolean framed, boolean active, boolean bordered)
  {
    this.framed = framed;
    this.active = active;
    this.bordered = bordered;
    // Only a panel that is both active and an ActionListener gets the click handler; its command
    // is always "open".
    if (active && this instanceof ActionListener)
    {
      addMouseListener(new MouseAdapter()
      {
        public void mouseClicked(MouseEvent e)
        {
          ((ActionListener) LayoutPanel.this).actionPerformed(
              new ActionEvent(LayoutPanel.this, ActionEvent.ACTION_PERFORMED, "open"));
        }
      });
    }
  }

  public void setCompact(boolean compact)
  {
    this.compact = compact;
  }

  /** Width of the border inside the panel's edge. */
  public int getBorderSize()
  {
    if (!bordered && !framed)
      return 0;
    // Compact borders are 1 pixel, others 2; a panel with neither border nor frame has none.
    return compact ? 1 : 2;
  }

  public void addLocaleListener(LocaleListener listener)
  {
    localeListeners.addElement(listener);
  }

  public boolean isActive()
  {
    // A panel not showing counts as inactive even when active is set.
    return active && isShowing();
  }

  public void paint(Graphics g)
  {
    Dimension size = getSize();
    g.setColor(getBackground() != null ? getBackground() : ColorPalette.background);
    g.fillRect(0, 0, size.width, size.height);
    g.setColor(ColorPalette.foreground);
    // One rectangle per border pixel, each one pixel further in.
    for (int i = 0; i < getBorderSize(); i++)
      g.drawRect(i, i, size.width - 1 - 2 * i, size.height - 1 - 2 * i);
    super.paint(g);
  }
}
