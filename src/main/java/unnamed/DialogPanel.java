/*
 * Dialog sized to the page manager's screen panel that lays out its contents lazily on first open
 * and tracks whether it is showing. open and close check m_isShown, so a repeated call does
 * nothing. They add and remove the dialog's own mouse listeners in step with showing. All the
 * listener and dialog callbacks are empty here.
 */
package unnamed;

import mivirio.recorder.uip.MivirioUIClient;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class DialogPanel extends BaseDialog implements DialogListener, MouseListener, MouseMotionListener
  {
  /**
   * Cleared after layoutContents runs in open, or by any setSize(int,int) call.
   */
  public boolean bNeedsLayout = true;
  public boolean m_isShown = false;

  public DialogPanel()
    {
    super(MivirioUIClient.pageManager.window, false, false);
    addDialogListener(this);
    }

  public Dimension getPreferredSize()
    {
    return MivirioUIClient.pageManager.screenPanel.getSize();
    }

  public void reSize()
    {
    Dimension d = getPreferredSize();
    setSize(d);
    validate();
    }

  public void setSize(int width, int height)
    {
    // A dialog that has been given a size counts as laid out, so open will not call layoutContents
    // afterwards.
    super.setSize(width, height);
    bNeedsLayout = false;
    }

  public void open()
    {
    if (!m_isShown)
      {
      addMouseListener(this);
      addMouseMotionListener(this);
      if (bNeedsLayout)
        {
        layoutContents();
        bNeedsLayout = false;
        }
      super.open();
      // paint once straight away after opening
      Graphics g = GraphicsUtil.getGraphics(this);
      // When no Graphics is available, the immediate paint is skipped but the dialog still counts
      // as shown.
      if (g != null)
        {
        paint(g);
        // The Graphics comes from getGraphics, so it is disposed here once painting is done.
        g.dispose();
        }
      // Set last, so an exception during layout or painting leaves the dialog counted as not
      // shown.
      m_isShown = true;
      }
    }

  public boolean isShown()
    {
    return m_isShown;
    }

  public void close()
    {
    if (m_isShown)
      {
      removeMouseListener(this);
      removeMouseMotionListener(this);
      super.close();
      m_isShown = false;
      }
    }

  /**
   * kill only closes, so calling it on a closed dialog does nothing.
   */
  public void kill()
    {
    close();
    }

  public void mouseClicked(MouseEvent e)
    {}
  public void mouseEntered(MouseEvent e)
    {}
  public void mouseExited(MouseEvent e)
    {}
  public void mousePressed(MouseEvent e)
    {}
  public void mouseReleased(MouseEvent e)
    {}
  public void mouseMoved(MouseEvent e)
    {}
  public void mouseDragged(MouseEvent e)
    {}
  public void onOpened(BaseDialog d)
    {}
  public void onActivated(BaseDialog d)
    {}
  public void onClosed(BaseDialog d)
    {}
  public void onDeactivated(BaseDialog d)
    {}
  public void onIconified(BaseDialog d)
    {}
  }
