package unnamed;

import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import mivirio.recorder.net.EuSftpClient;

import org.junit.Test;

/**
 * Job 1: with no profile the connection dialog is needed; Save writes the .uhv profile and
 * starts; the next start loads it without the dialog. Runs under Xvfb.
 */
public class RemoteProfileTest {

	static void collect(Container c, Vector found) {
		Component[] children = c.getComponents();
		for (int i = 0; i < children.length; i++) {
			found.addElement(children[i]);
			if (children[i] instanceof Container) {
				collect((Container) children[i], found);
			}
		}
	}

	static Object find(Vector all, Class type, int index) {
		for (int i = 0; i < all.size(); i++) {
			if (type.isInstance(all.elementAt(i)) && index-- == 0) {
				return all.elementAt(i);
			}
		}
		return null;
	}

	static void press(final Vector all, final String label) throws Exception {
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				for (int i = 0; i < all.size(); i++) {
					if (all.elementAt(i) instanceof Button && ((Button) all.elementAt(i)).getLabel().equals(label)) {
						Button b = (Button) all.elementAt(i);
						b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, label));
						return;
					}
				}
				fail("no button " + label);
			}
		});
	}

	@Test
	public void dialogSavesProfileAndNextStartLoadsIt() throws Exception {
		String path = Files.createTempDirectory("profile") + "/default.uhv";
		final RemoteProfile profile = new RemoteProfile(path, false);
		assertTrue(profile.isSetupRequired());
		final boolean[] started = new boolean[1];
		profile.setOnSave(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				started[0] = true;
			}
		});
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				profile.showDialog();
			}
		});
		Vector all = new Vector();
		collect(profile.frame, all);
		((TextField) find(all, TextField.class, 0)).setText("127.0.0.1");
		((TextField) find(all, TextField.class, 1)).setText("mivirio");
		((Checkbox) find(all, Checkbox.class, 0)).setState(false); // password required
		// clearing the key turns SFTP off
		press(all, Messages.get("RV_ClearKey"));
		assertFalse(((Checkbox) find(all, Checkbox.class, 2)).getState());
		press(all, Messages.get("RV_SaveConfigAndStart"));
		assertTrue(started[0]);
		assertFalse(profile.frame.isVisible());

		String text = new String(Files.readAllBytes(new File(path).toPath()));
		assertTrue(text.contains("NodeAddress=127.0.0.1"));
		assertTrue(text.contains("SFTP=no"));

		RemoteProfile next = new RemoteProfile(path, false);
		assertFalse(next.isSetupRequired());
		assertEquals("127.0.0.1", next.getNodeAddress());
		assertEquals("mivirio", next.getUserName());
		assertFalse(next.isPasswordRequired());
		assertFalse(next.isSftp());
		assertEquals(21, next.getPort());
	}

	@Test
	public void keyCheckTakesOnlyOpenSshPublicKeys() {
		assertEquals(0, EuSftpClient.checkPublicKey(
				"ssh-ed25519 AAAAC3NzaC1lZDI1NTE5AAAAIGJkQ2Zr5y0gD8Xc1bC8V3k1pYJ3nQ9b0s2mVwY6t8Qx user@pc\n"));
		assertTrue(EuSftpClient.checkPublicKey("-----BEGIN OPENSSH PRIVATE KEY-----") != 0);
	}
}
