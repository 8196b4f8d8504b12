package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.TextField;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import mivirio.recorder.BridgeActiveXJNI;
import mivirio.recorder.uip.MivirioUIClient;
import mivirio.recorder.uip.ProgramExitTest;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The viewer and the bridge work on the instrument's files (issue 14): each job runs the
 * program in a child JVM against the loopback servers of stubs/servers.sh, whose folder stands
 * for the instrument's file system. Skipped when the servers are not running.
 */
public class RemoteDatabasesTest
{
	static final File FS = new File(RemoteFileStoreTest.FS);
	static final File SECURITY = new File(FS, "sdb/security.uhs");
	static byte[] shipped;
	static byte[] withUsers;

	@BeforeClass
	public static void setUp() throws Exception
	{
		Assume.assumeTrue("FTP and SFTP servers", RemoteFileStoreTest.listening(21) && RemoteFileStoreTest.listening(22));
		shipped = Files.readAllBytes(SECURITY.toPath());
		// The instrument's security database: BOB, locked out after 3 failed logins, and the
		// account's own user for the bridge's host login.
		SecurityFixture f = new SecurityFixture();
		f.security.sectionWriter.values[7] = new Integer(3);
		f.addUser("BOB", "bobpass1");
		f.addUser(RemoteFileStoreTest.USER, RemoteFileStoreTest.PASSWORD);
		f.security.saveWithBackup();
		withUsers = Files.readAllBytes(new File(SecurityDatabase.SECURITY_FILE_PATH).toPath());
	}

	@AfterClass
	public static void restore() throws Exception
	{
		if (shipped != null)
		{
			Files.write(SECURITY.toPath(), shipped);
			new File(FS, "sdb/security.uhs.bak").delete();
			new File(FS, "screens/screen1.usd").delete();
			new File(FS, "screens/screen1/logo.gif").delete();
			new File(FS, "screens/screen1").delete();
		}
	}

	/** Runs the viewer (sftp "yes"/"no") or the bridge with the probe; returns its log. */
	static String run(String variant, String sftp, String probe, int exitCode) throws Exception
	{
		File dir = Files.createTempDirectory(variant).toFile();
		FileWriter w = new FileWriter(new File(dir, "default.uhv"));
		w.write("NodeAddress=127.0.0.1\nUserName=" + RemoteFileStoreTest.USER + "\nSFTP=" + sftp + "\n");
		w.close();
		int port = StandIn.freePort();
		Process server = StandIn.start(dir, "stubs/instrument/instrument.dat", port);
		Process program = ProgramExitTest.program(dir, variant, port, RemoteDatabasesTest.class, probe);
		try
		{
			assertTrue("exited", program.waitFor(90, TimeUnit.SECONDS));
			String log = ProgramExitTest.read(new File(dir, "program.log"));
			assertEquals(log, exitCode, program.exitValue());
			return log;
		}
		finally
		{
			program.destroyForcibly();
			server.destroy();
		}
	}

	@Test
	public void viewerLogsInAndLocksOutOnTheInstrumentsSecurityDatabase() throws Exception
	{
		String[] sftp = { "yes", "no" };
		for (int i = 0; i < sftp.length; i++)
		{
			Files.write(SECURITY.toPath(), withUsers);
			String log = run("viewer", sftp[i], "login:" + RemoteFileStoreTest.PASSWORD, 0);
			assertTrue(log, log.contains("cached security true"));
			assertTrue(log, log.contains("BOB bobpass1: 0") && log.contains("BOB wrong: 13"));
			assertTrue(log, log.contains("BOB wrong: 11") && log.contains("BOB bobpass1: 11"));
			String written = new String(Files.readAllBytes(SECURITY.toPath()), "8859_1");
			String bob = written.substring(written.indexOf("UN,BOB"));
			assertTrue("lockout written to the server", bob.substring(bob.indexOf("AP,")).startsWith("AP,ENUM_AccountDisabled,1"));
		}
	}

	@Test
	public void wrongPasswordAtThePromptShowsTheErrorBoxThenExits42() throws Exception
	{
		String log = run("viewer", "yes", "box:wrong", 42);
		assertTrue(log, log.contains("box painted"));
	}

	@Test
	public void bridgeChecksTheHostsLoginAgainstTheInstrumentsDatabase() throws Exception
	{
		Files.write(SECURITY.toPath(), withUsers);
		String log = run("bridge", "no", "bridge:", 0);
		assertTrue(log, log.contains("BridgeHost: login succeeded: " + RemoteFileStoreTest.USER));
	}

	@Test
	public void viewerShowsTheUserScreensOfTheServer() throws Exception
	{
		new File(FS, "screens/screen1").mkdirs();
		Files.copy(getClass().getResourceAsStream("/screens/example.usd"), new File(FS, "screens/screen1.usd").toPath());
		Files.copy(getClass().getResourceAsStream("/screens/logo.gif"), new File(FS, "screens/screen1/logo.gif").toPath());
		String log = run("viewer", "no", "screens:" + RemoteFileStoreTest.PASSWORD, 0);
		assertTrue(log, log.contains("screen 1 Example shown true, image cached true"));
	}

	/**
	 * The child: answers the password prompt with the probe's password, starts the program and
	 * then, by the probe, logs in (login), watches the error box (box) or shows user screen 1
	 * (screens); the bridge logs the host's user in at its start.
	 */
	public static void main(String[] args) throws Exception
	{
		final String probe = args[0].substring(0, args[0].indexOf(':'));
		final String password = args[0].substring(probe.length() + 1);
		if (probe.equals("bridge"))
		{
			System.setProperty(BridgeActiveXJNI.NODE_ADDRESS_PROPERTY, "127.0.0.1");
			System.setProperty(BridgeActiveXJNI.REM_USER_PROPERTY, RemoteFileStoreTest.USER);
			System.setProperty(BridgeActiveXJNI.REM_PASSWORD_PROPERTY, RemoteFileStoreTest.PASSWORD);
		}
		else
		{
			new Thread()
			{
				public void run()
				{
					try
					{
						answerPrompt(password);
						if (probe.equals("box"))
						{
							StandIn.waitFor("the error box", new StandIn.Check()
							{
								public boolean ok()
								{
									return StandIn.box("Remote file access failed") != null;
								}
							});
							Thread.sleep(1000);
							System.out.println(StandIn.colours(StandIn.box("Remote file access failed")) > 2 ? "box painted" : "box blank");
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}.start();
		}
		MivirioUIClient.main(new String[0]);
		String root = System.getProperty("working.rootdir") + "/cache/127.0.0.1";
		if (probe.equals("login"))
		{
			System.out.println("cached security " + new File(root + "/sdb/security.uhs").isFile());
			String[] tries = { "bobpass1", "wrong", "wrong", "wrong", "bobpass1" };
			for (int i = 0; i < tries.length; i++)
			{
				int error = 0;
				try
				{
					LoginHandler.login("BOB", tries[i]);
					LoginHandler.logout();
				}
				catch (SecurityException e)
				{
					error = e.errorCode;
				}
				System.out.println("BOB " + tries[i] + ": " + error);
			}
		}
		else if (probe.equals("screens"))
		{
			final PageManager pm = MivirioUIClient.pageManager;
			EventQueue.invokeAndWait(new Runnable()
			{
				public void run()
				{
					pm.setUserScreensLevel(2);
					pm.pageIndex = 5;
					pm.showPage(false, false, false);
					pm.moveSelection(0, 1);
				}
			});
			boolean shown = pm.currentPage instanceof FaceplatePage && ((FaceplatePage) pm.currentPage).panel != null;
			System.out.println("screen 1 " + UserScreens.getLabel(1) + " shown " + shown + ", image cached " + new File(root + "/screens/screen1/logo.gif").isFile());
		}
		else if (probe.equals("bridge"))
		{
			Thread.sleep(3000);
		}
		System.exit(0);
	}

	/** Types the password into the viewer's prompt when it shows, and closes it. */
	static void answerPrompt(final String password) throws Exception
	{
		StandIn.waitFor("the password prompt", new StandIn.Check()
		{
			public boolean ok() throws Exception
			{
				Window[] w = Window.getWindows();
				for (int i = 0; i < w.length; i++)
				{
					final TextField field = (w[i] instanceof Dialog && w[i].isShowing()) ? field((Container) w[i]) : null;
					if (field != null)
					{
						final Window dialog = w[i];
						EventQueue.invokeAndWait(new Runnable()
						{
							public void run()
							{
								field.setText(password);
								dialog.setVisible(false);
							}
						});
						return true;
					}
				}
				return false;
			}
		});
	}

	static TextField field(Container c)
	{
		Component[] all = c.getComponents();
		for (int i = 0; i < all.length; i++)
		{
			TextField f = (all[i] instanceof TextField) ? (TextField) all[i] : (all[i] instanceof Container) ? field((Container) all[i]) : null;
			if (f != null)
				return f;
		}
		return null;
	}
}
