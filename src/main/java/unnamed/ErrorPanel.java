/*
 * Shows one error message in a single-line legend, plus a filled triangle at the right edge when
 * the error log holds more than one error. onErrorUpdate picks the text and asks the update
 * manager for a repaint; localeChanged replays the latest entry through it. An action event opens
 * a dialog listing every type 1 entry. The static errorShown flag blocks further dialogs until
 * that dialog reports back. Each instance joins a registry in its constructor and leaves it
 * through unregister.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

public class ErrorPanel extends LayoutPanel implements LocaleListener, Disposable,
    UpdateListener, ActionListener
{

  public Dimension minimumSize;
  public ErrorLog errorLog;
  public UpdateManager updateManager;
  public TextCell legend;
  public FontMetrics metrics;
  public Polygon arrowShape;
  public int arrowY;
  public int arrowX;
  public int lineHeight;

  /**
   * Static, so one open dialog blocks every panel. Creating any new panel resets it to false.
   */
  public static boolean errorShown;

  public ErrorPanel(UpdateManager updateManager)
  {
    super(false, true, true);
    this.setCompact(true);

    this.updateManager = updateManager;
    this.setFont(UiConfig.defaultFont);
    this.metrics = UiConfig.getFontMetrics(UiConfig.defaultFont);
    this.updateManager = updateManager;
    this.legend = new TextCell();
    this.legend.setFont(UiConfig.defaultFont);
    legend.setAlignment(1);
    legend.setColors(ColorPalette.foreground, ColorPalette.background);

    this.updateManager.registerUpdatable(this, false);
    this.lineHeight = this.metrics.getHeight();
    errorShown = false;
    this.arrowY = 0;
    this.arrowX = 0;
    // Triangle one line high with its tip at the top middle. It is built at the origin and moved
    // into place by setBounds.
    this.arrowShape = new Polygon();
    this.arrowShape.addPoint(0, this.lineHeight);
    this.arrowShape.addPoint(this.lineHeight / 2, 0);

    this.arrowShape.addPoint(this.lineHeight, this.lineHeight);
    // One text line plus both borders plus 4 px. The width is 0, so getPreferredSize never raises
    // the preferred width.
    this.minimumSize = new Dimension(0,
                                     Math.max(lineHeight, metrics.getHeight())
                                     + this.getBorderSize() * 2 + 4);
    registry.add(this);
    addLocaleListener(this);
  }

  public void unregister()
  {
    registry.remove(this);
  }

  public Dimension getPreferredSize()
  {
    Dimension size = super.getPreferredSize();
    size.height = Math.max(size.height, this.minimumSize.height);
    size.width = Math.max(size.width, this.minimumSize.width);
    return size;
  }

  public synchronized void setBounds(int x, int y, int width, int height)
  {
    // The arrow and legend move only for a positive height; the base bounds are always set.
    if (height > 0)
    {
      int border = this.getBorderSize();
      // arrowX and arrowY hold the arrow's current offset, so only the difference is translated.
      // Example: height 30, line height 16 and arrowY 0 give dy 7; width 200 and border 2 give dx
      // 180, leaving 2 px to the right. The legend ends 2 px before the arrow.
      int dy = (height - this.lineHeight) / 2 - this.arrowY;
      this.arrowY += dy;
      int dx = width - this.lineHeight - this.arrowX - border - 2;
      this.arrowX += dx;
      this.arrowShape.translate(dx, dy);
      this.legend.setBounds(border, border, arrowX - 2, height - border * 2 - 2);
     }
     super.setBounds(x, y, width, height);
  }

  public void onAttach()
  {
  }

  public void onDetach()
  {
  }

  public void localeChanged()
  {
    // Rebuilds the legend from the latest entry after a locale change. Nothing happens when there
    // is no latest entry.
    ErrorEntry latest = errorLog.latestEntry();
    if (latest != null)
      onErrorUpdate(latest.getMessage(), latest.timestamp);
  }

  public void onLayout()
  {
  }

  public void setErrorLog(ErrorLog log)
  {
    this.errorLog = log;
  }

  /**
   * The given message is shown unless the first type 1 entry has a timestamp at or after the given
   * one, in which case that entry's message is shown instead. The repaint is requested, not done
   * directly.
   */
  public synchronized void onErrorUpdate(String message, long timestamp)
  {
    this.legend.setText(message);

    Enumeration entries = errorLog.entriesOfType((short) 1);
    if (entries.hasMoreElements())
    {
      ErrorEntry entry = (ErrorEntry)entries.nextElement();
      if (entry.timestamp >= timestamp)
        legend.setText(entry.getMessage());
    }

    this.updateManager.requestUpdate(this);
  }

  public void paint(Graphics graphics)
  {
    // Nothing is drawn while the panel is hidden, or in kiosk mode while the error dialog is open.
    if (isVisible() && (!errorShown || !Config.kioskMode))
    {
      super.paint(graphics);

      if (errorLog.errorCount() > 1)
        {
          graphics.setColor(ColorPalette.foreground);
          graphics.fillPolygon(this.arrowShape);
        }

        this.legend.drawText(graphics);
    }
  }

  public void actionPerformed(ActionEvent event)
  {
    // errorShown blocks a second dialog while one is open; the dialog's close event clears it.
    if (event.getSource() instanceof MessageDialog)
      resetErrorShown();
    else if (isActive() && !errorShown)
    {
      MessageDialog dialog;
      Enumeration entries = errorLog.entriesOfType((short) 1);

      if (errorLog.errorCount() > 0)
      {
        // The initial capacity assumes about 40 characters per message; a StringBuffer grows past
        // that as needed.
        StringBuffer sb = new StringBuffer(errorLog.errorCount() * 40 );
        while (entries.hasMoreElements())
        {
          sb.append(((ErrorEntry)entries.nextElement()).getMessage());
          sb.append("\n");
        }
        dialog = MessageDialog.create("ErrorView", sb, 4, 4);
        dialog.setTimeout(UiConfig.getInt("Alarmmenutimeout", 0));
      }
      else
      {
        dialog = MessageDialog.create("ErrorView", "NoErrors", 4, 4);
        dialog.setTimeout(UiConfig.getInt("Alarmmenutimeout", 0));
      }
      errorShown = true;
      dialog.setListener(this);
      dialog.show();
    }
  }

  public void resetErrorShown()
  {
    errorShown = false;
  }
}
