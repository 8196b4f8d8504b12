package mivirio.recorder.uip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import unnamed.ConnectionIcon;
import unnamed.StandIn;
import unnamed.UiConfig;

/**
 * Runs the program in a child JVM and checks how it ends: the connection icon offline and exit 42
 * after the data server goes (jobs 3, 5), exit 0 when the window of a PC variant is closed (job 6).
 */
public class ProgramExitTest
{
	/** Runs main's class in a child JVM as the variant, in dir, with the data server at port. */
	public static Process program(File dir, String variant, int port, Class main, String probe) throws Exception
	{
		// Same java, class path and library path as this JVM. The settings file is written for the
		// given port.
		ProcessBuilder pb = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", System.getProperty("java.class.path"),
				"-Djava.library.path=" + System.getProperty("java.library.path"), "-D" + "mivirio.variant=" + variant, "-Dworking.rootdir=" + dir.getAbsolutePath(),
				"-D" + UiConfig.FILE_PROPERTY + "=" + ProgramStartTest.settings(dir, port).getPath(), main.getName(), probe);
		// Output and errors go to program.log, which the tests poll.
		pb.redirectErrorStream(true).redirectOutput(new File(dir, "program.log"));
		return pb.start();
	}

	public static String read(File f) throws Exception
	{
		return new String(Files.readAllBytes(f.toPath()), "UTF-8");
	}

	@Test
	public void job5_serverDisconnectGivesOfflineTheRestartWarningAndExit42() throws Exception
	{
		File dir = new File("target/test-run/exit42");
		dir.mkdirs();
		int port = StandIn.freePort();
		Process server = StandIn.start(dir, "stubs/instrument/instrument.dat", port);
		Process program = program(dir, "instrument", port, ProgramExitTest.class, "watch");
		try
		{
			final File log = new File(dir, "program.log");
			StandIn.waitFor("the program to start", new StandIn.Check()
			{
				public boolean ok() throws Exception
				{
					// Printed only after the watching icon exists, so later states are logged.
					return read(log).contains("watching");
				}
			});
			assertTrue(program.isAlive());
			// Taking the data server away must make the program exit with 42.
			server.destroy();
			assertTrue("exited", program.waitFor(60, TimeUnit.SECONDS));
			assertEquals(42, program.exitValue());
			assertTrue("connection icon offline (job 3)", read(log).contains("icon state 10"));
		}
		finally
		{
			// Destroyed again here in case an assertion failed before the first destroy.
			server.destroy();
			program.destroyForcibly();
		}
	}

	/**
	 * Starts the program. "close": then closes its window as the user would. "watch": then
	 * watches the connection icon, printing each state it is given.
	 */
	public static void main(String[] args) throws Exception
	{
		MivirioUIClient.main(new String[0]);
		if (args[0].equals("watch"))
		{
			// Prints each state the icon is given before passing it on.
			new ConnectionIcon(false, null)
			{
				public void setConnectionState(int state)
				{
					System.out.println("icon state " + state);
					super.setConnectionState(state);
				}
			};
			System.out.println("watching");
			// Returns from main. The child keeps running until the program itself exits.
			return;
		}
		Thread.sleep(2000);
		EventQueue.invokeAndWait(new Runnable()
		{
			public void run()
			{
				MivirioUIClient.pageManager.window.dispatchEvent(new WindowEvent(MivirioUIClient.pageManager.window, WindowEvent.WINDOW_CLOSING));
			}
		});
		// Gives the window close ten seconds to end the JVM.
		Thread.sleep(10000);
		System.exit(3); // the window close did not end the program
	}

	@Test
	public void job6_closingThePcWindowShutsDown() throws Exception
	{
		File dir = new File("target/test-run/close");
		dir.mkdirs();
		// No data server is started. Port 1 is only written into the settings.
		Process program = program(dir, "configtool", 1, ProgramExitTest.class, "close");
		try
		{
			assertTrue("exited", program.waitFor(60, TimeUnit.SECONDS));
			// 0 means the window close ended the program. Exit 3 would mean it did not.
			assertEquals(0, program.exitValue());
		}
		finally
		{
			program.destroyForcibly();
		}
	}
}
