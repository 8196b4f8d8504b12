/*
 * Shows the page manager's window, then opens a DialogPanel subclass that counts its paints, all
 * on the event thread. Opening and recording the paint count happen in one task, so a count of at
 * least 1 shows that open() painted before it returned. The panel must match the screen panel's
 * size, and after close it must be neither shown nor visible.
 */
package unnamed;

import static org.junit.Assert.*;

import java.awt.EventQueue;
import java.awt.Graphics;

import mivirio.recorder.uip.MivirioUIClient;

import org.junit.Test;

/**
 * Job 6: a DialogPanel opens over the screen panel at its size, paints at once, and closes.
 * Runs under Xvfb.
 */
public class DialogPanelTest {

	/**
	 * Static so the anonymous subclass can change it; it is never reset, so it counts every paint
	 * in the JVM.
	 */
	static int paints = 0;
	static int paintedAtOpen = 0;

	@Test
	public void opensAtScreenPanelSizePaintsAndCloses() throws Exception {
		StandIn.pageManager();
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				MivirioUIClient.pageManager.window.setVisible(true);
			}
		});
		final DialogPanel[] panel = new DialogPanel[1];
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				panel[0] = new DialogPanel() {
					public void paint(Graphics g) {
						paints++;
						super.paint(g);
					}
				};
				panel[0].open();
				// Read in the same task right after open(), before any later repaint could run.
				paintedAtOpen = paints;
			}
		});
		assertTrue(panel[0].isShown());
		assertTrue(paintedAtOpen >= 1);
		assertEquals(MivirioUIClient.pageManager.screenPanel.getSize(), panel[0].getSize());
		assertTrue(panel[0].window.isVisible());
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				panel[0].close();
			}
		});
		assertFalse(panel[0].isShown());
		assertFalse(panel[0].window.isVisible());
	}
}
