package unnamed;

import static org.junit.Assert.assertEquals;

import java.awt.Container;

import mivirio.recorder.uip.MivirioUIClient;

import org.junit.Test;

/**
 * The connector icon of the status bar follows the online monitor (issue 3 job 3): offline
 * swaps in the offline image, online brings back the connector.
 */
public class ConnectorIconTest
{
	@Test
	public void iconFollowsTheOnlineState()
	{
		// A fresh monitor keeps other tests' listeners out. It is set online before the icon is
		// built, so the constructor shows the connected image.
		MivirioUIClient.onlineMonitor = new OnlineMonitor();
		MivirioUIClient.onlineMonitor.setOnline(true);
		final String[] shown = new String[1];
		Container bar = new PanelContainer();
		ConnectorIcon icon = new ConnectorIcon(bar)
		{
			public void setImages(String connected, String other)
			{
				shown[0] = connected;
				super.setImages(connected, other);
			}
		};
		assertEquals(icon, bar.getComponent(0));
		assertEquals("mivirio/recorder/images/connector.gif", shown[0]);
		MivirioUIClient.onlineMonitor.setOnline(false);
		assertEquals("mivirio/recorder/images/offlineConnector.gif", shown[0]);
		MivirioUIClient.onlineMonitor.setOnline(true);
		assertEquals("mivirio/recorder/images/connector.gif", shown[0]);
		// After unregister an offline change no longer reaches the icon, so the connector image
		// stays.
		icon.unregister();
		MivirioUIClient.onlineMonitor.setOnline(false);
		assertEquals("mivirio/recorder/images/connector.gif", shown[0]);
	}
}
