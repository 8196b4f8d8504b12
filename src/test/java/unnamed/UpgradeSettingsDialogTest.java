/*
 * Runs the upgrade settings dialog against a loopback FTP server and a minimal data server, with
 * the working root, file access and section database manager replaced for the test and put back in
 * finally. The replacement manager counts unlockTheConfig calls in the static unlocks field, which
 * is checked after each button press. The test is skipped through Assume when nothing listens on
 * port 21.
 */
package unnamed;

import static org.junit.Assert.*;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import mivirio.recorder.sdb.SectionDatabaseManager;
import mivirio.recorder.uip.MivirioUIClient;

import org.junit.Assume;
import org.junit.Test;

/**
 * Job 5: the upgrade settings dialog. OK starts the upgrade task with its status box (the
 * task fetches the file from the loopback FTP server of stubs/servers.sh); any button
 * releases the config lock once. Runs under Xvfb.
 */
public class UpgradeSettingsDialogTest {

	/**
	 * Static and never reset, so the counts 1 and then 2 checked below assume it starts at 0.
	 */
	static int unlocks = 0;

	/** A data server that only welcomes the client and reads what it sends. */
	static PanelContext context() throws Exception {
		// Bound to loopback with a backlog of one; the thread accepts a single connection.
		final ServerSocket server = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
		new Thread() {
			public void run() {
				try {
					Socket s = server.accept();
					DataOutputStream out = new DataOutputStream(s.getOutputStream());
					out.writeByte(10);
					out.writeInt(0);
					out.writeInt(0);
					out.writeInt(8);
					out.writeInt(2);
					out.writeInt(1);
					out.flush();
					DataInputStream in = new DataInputStream(s.getInputStream());
					// Reads and discards whatever the client sends until it disconnects, keeping
					// the connection open for the test.
					while (in.read() != -1) {
					}
				}
				catch (Exception e) {
				}
			}
		}.start();
		return new PanelContext("127.0.0.1", server.getLocalPort());
	}

	/**
	 * Dispatches on the event thread, and invokeAndWait returns only after the handler has
	 * finished, so the assertions after a press see its effects.
	 */
	static void press(final CommandButton button) throws Exception {
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				button.dispatchEvent(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, ""));
			}
		});
	}

	@Test
	public void okStartsUpgradeAndCancelUnlocksOnce() throws Exception {
		Assume.assumeTrue("FTP server on 127.0.0.1:21", RemoteFileStoreTest.listening(21));
		String fs = RemoteFileStoreTest.FS;
		String user = RemoteFileStoreTest.USER;
		String password = RemoteFileStoreTest.PASSWORD;
		// A nanoTime suffix keeps each run's offered file distinct from files left by earlier
		// runs.
		String name = "pkg" + System.nanoTime() + ".bin";
		File offered = new File(fs + "/upgrade/" + name);
		FileOutputStream f = new FileOutputStream(offered);
		f.write("firmware".getBytes());
		f.close();
		// Made readable by all users so the FTP server process can send it.
		offered.setReadable(true, false);

		// These globals are changed by run and restored in finally even when an assertion fails.
		String oldRoot = System.getProperty("working.rootdir");
		FileAccess oldFiles = MivirioUIClient.fileAccess;
		SectionDatabaseManager oldManager = MivirioUIClient.dbManager, oldSingleton = SectionDatabaseManager.singleton;
		try {
			run(name, offered, user, password);
		}
		finally {
			if (oldRoot != null) {
				System.setProperty("working.rootdir", oldRoot);
			}
			else {
				System.clearProperty("working.rootdir");
			}
			MivirioUIClient.fileAccess = oldFiles;
			MivirioUIClient.dbManager = oldManager;
			SectionDatabaseManager.singleton = oldSingleton;
		}
	}

	void run(String name, File offered, String user, String password) throws Exception {
		// A fresh temporary root with an upgrade folder, where the fetched file is expected to
		// land.
		File root = Files.createTempDirectory("instrument").toFile();
		new File(root, "upgrade").mkdir();
		System.setProperty("working.rootdir", root.getPath());
		MivirioUIClient.fileAccess = new LocalFileAccess();
		MivirioUIClient.dbManager = new SectionDatabaseManager() {
			public void unlockTheConfig() {
				unlocks++;
			}
		};
		DialogParent parent = new DialogParent() {
			public Frame getDialogFrame() {
				return null;
			}
		};
		PanelContext ctx = context();

		UpgradeSettingsDialog dialog = new UpgradeSettingsDialog(ctx, parent, 0);
		dialog.hostField.setContent("127.0.0.1");
		dialog.userField.setContent(user);
		dialog.passwordField.setContent(password);
		dialog.sourceField.setContent("/upgrade/" + name);
		press(dialog.okButton);
		// OK releases the config lock once, before the upgrade has finished.
		assertEquals(1, unlocks);
		StatusDialog status = StatusDialog.current;
		assertNotNull(status);
		assertTrue(status.window.isVisible());
		File fetched = new File(root, "upgrade/" + name);
		// Polls at most 100 times at 100 ms, about ten seconds, for the status text to reach the
		// done message.
		for (int i = 0; i < 100 && !status.textLabel.getText().equals(Messages.get("UpgradeDoneKey")); i++) {
			Thread.sleep(100);
		}
		assertEquals(Messages.get("UpgradeDoneKey"), status.textLabel.getText());
		assertEquals("firmware", new String(Files.readAllBytes(fetched.toPath())));
		offered.delete();

		UpgradeSettingsDialog media = new UpgradeSettingsDialog(ctx, parent, 1);
		// The dialog built with 1 instead of 0 has a media list, which must hold four entries.
		assertEquals(4, media.mediaList.getItemCount());
		press(media.cancelButton);
		// Cancel is the second release, raising the count to 2.
		assertEquals(2, unlocks);
	}
}
