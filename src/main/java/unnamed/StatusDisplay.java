package unnamed;

import mivirio.recorder.uip.MivirioUIClient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The status bar at the top of the window: a login-pending marker, the status text, the batch
 * text and the connection icon (online/offline from the online monitor). Status mode 0 shows
 * the text plainly, 1 flashes it, 2 shows it on the highlight colour. A message shown in the bar
 * (showMessage) stays for "StatusMessageDwell" seconds (default 10), then the status returns.
 */
public class StatusDisplay
{
	private final PanelContainer row = new PanelContainer();
	private final TextLabel loginLabel = new TextLabel("");
	private final TextLabel statusLabel = new TextLabel("");
	private final TextLabel batchLabel = new TextLabel("");
	private final javax.swing.Timer flasher;
	private javax.swing.Timer dwell;
	private String text = "";
	private Color textColor = ColorPalette.normal;
	private int mode = 0;
	private boolean flashOn = true;
	private String message;

	public StatusDisplay(Container bar, PanelContext context)
	{
		row.setLayout(new BorderLayout(4, 0));
		row.setBackground(ColorPalette.getColor(ColorPalette.STATUS_BACKGROUND));
		loginLabel.setForeground(ColorPalette.getColor(ColorPalette.ALERT));
		batchLabel.setForeground(ColorPalette.normal);
		statusLabel.setTextAlignment(TextLabel.LEFT);
		row.add(loginLabel, BorderLayout.WEST);
		row.add(statusLabel, BorderLayout.CENTER);
		PanelContainer right = new PanelContainer();
		right.setLayout(new FlowLayout(FlowLayout.RIGHT, 4, 0));
		right.add(batchLabel);
		// The connection icon is made only with a context and a running online monitor; otherwise
		// the right side holds just the batch text.
		if (context != null && MivirioUIClient.onlineMonitor != null)
		{
			new ConnectorIcon(right);
		}
		row.add(right, BorderLayout.EAST);
		bar.add(row);
		// Toggles every 500 ms, so one visible/hidden cycle takes a second. It runs only in mode 1
		// while the bar is shown.
		flasher = new javax.swing.Timer(500, new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				flashOn = !flashOn;
				show();
			}
		});
		show();
	}

	public void setText(String text)
	{
		this.text = (text == null) ? "" : text;
		show();
	}

	/** Shows the text of a message key in a colour. */
	public void showStatus(String key, Color color)
	{
		text = Messages.get(key);
		textColor = color;
		show();
	}

	public void setTextColor(Color color)
	{
		textColor = color;
		show();
	}

	/** A mode given again (the status comes every period) leaves the flashing as it is. */
	public void setMode(int mode)
	{
		if (mode == this.mode)
		{
			return;
		}
		this.mode = mode;
		// Each mode change starts with the text visible, so leaving flash mode never leaves the
		// text blanked.
		flashOn = true;
		if (mode == 1)
		{
			flasher.start();
		}
		else
		{
			flasher.stop();
		}
		show();
	}

	public void setBatchText(String text)
	{
		batchLabel.setText(text);
		row.validate();
	}

	/** Marks (true) or clears (false) a login waiting to be completed. */
	public void setLoginState(boolean pending)
	{
		loginLabel.setText(pending ? Messages.get("LoginPending") : "");
		row.validate();
	}

	/** The bar is hidden while the display runs hidden (bridge run mode 2). */
	public void setRunMode(boolean hidden, int runMode)
	{
		row.setVisible(!hidden);
		// Hiding stops the flashing. Showing again restarts it only when the mode is still 1.
		if (hidden)
		{
			flasher.stop();
		}
		else if (mode == 1)
		{
			flasher.start();
		}
	}

	/** Shows a message (title key and text) in the bar for the dwell time. */
	public void showMessage(String key, String text)
	{
		// Empty strings pass this check and show an empty bar for the dwell time.
		if (key == null && text == null)
		{
			return;
		}
		StringBuffer sb = new StringBuffer();
		if (key != null && key.length() > 0)
		{
			sb.append(Messages.get(key));
		}
		if (text != null && text.length() > 0)
		{
			if (sb.length() > 0)
			{
				sb.append(": ");
			}
			// The text is looked up as a message key too, like the title key.
			sb.append(Messages.get(text));
		}
		message = sb.toString();
		// Stops the previous dwell timer, so an earlier message's timer cannot clear this newer
		// message early.
		if (dwell != null)
		{
			dwell.stop();
		}
		// The setting is in seconds, the timer in milliseconds: the default 10 gives 10000 ms.
		dwell = new javax.swing.Timer(UiConfig.getInt("StatusMessageDwell", 10) * 1000, new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				message = null;
				show();
			}
		});
		// Fires once, so the message is cleared a single time rather than every dwell period.
		dwell.setRepeats(false);
		dwell.start();
		show();
	}

	private void show()
	{
		// While a message is set it takes the place of the status text, which is kept and comes
		// back afterwards.
		statusLabel.setText((message != null) ? message : text);
		boolean inverse = (mode == 2);
		Color bg = inverse ? ColorPalette.highlight : ColorPalette.getColor(ColorPalette.STATUS_BACKGROUND);
		statusLabel.setBackground(bg);
		Color fg = inverse ? ColorPalette.background : textColor;
		// In flash mode the "off" phase draws the text in the background colour, hiding it without
		// changing the layout.
		statusLabel.setForeground((mode == 1 && !flashOn) ? bg : fg);
		statusLabel.repaint();
	}
}
