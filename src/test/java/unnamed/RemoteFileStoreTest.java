package unnamed;

import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Jobs 2 and 3: the FTP and SFTP stores against the loopback servers of stubs/servers.sh
 * (account MIVIRIO_USER/MIVIRIO_PASSWORD, folder MIVIRIO_FS; defaults mivirio/mivirio,
 * /srv/mivirio-fs). Skipped when the servers are not running.
 */
public class RemoteFileStoreTest {

	static final String USER = env("MIVIRIO_USER", "mivirio");
	static final String PASSWORD = env("MIVIRIO_PASSWORD", "mivirio");
	static final String FS = env("MIVIRIO_FS", "/srv/mivirio-fs");
	static File work;

	static String env(String name, String value) {
		String v = System.getenv(name);
		return v == null ? value : v;
	}

	static boolean listening(int port) {
		try {
			new Socket("127.0.0.1", port).close();
			return true;
		}
		catch (Exception e) {
			return false;
		}
	}

	@BeforeClass
	public static void setUp() throws Exception {
		work = Files.createTempDirectory("stores").toFile();
		System.setProperty("local_working.rootdir", work + "/local");
		System.setProperty("local_working.userdir", work + "/local/user");
		System.setProperty("local_working.screendir", work + "/local/screens");
		new File(work, "cache").mkdirs();
	}

	/** The viewer's own files (its databases under local_working.rootdir) never go to the server. */
	@Test
	public void localFoldersBypassTheServer() throws Exception {
		ConnectionHolder holder = new ConnectionHolder(new RemoteProfile("127.0.0.1", USER, null, null));
		holder.port = 1; // nothing listens there
		FileStore[] stores = { new FtpFileStore(holder, work + "/cache"), new SftpFileStore(holder, work + "/cache") };
		new File(work, "local").mkdirs();
		for (int i = 0; i < stores.length; i++) {
			String path = work + "/local/security" + i + ".uhs";
			OutputStream out = stores[i].openOutputStream(path);
			out.write('a' + i);
			out.close();
			InputStream in = stores[i].openInputStream(path);
			assertEquals('a' + i, in.read());
			in.close();
		}
	}

	@Test
	public void ftpStore() throws Exception {
		Assume.assumeTrue("FTP server on 127.0.0.1:21", listening(21));
		ConnectionHolder holder = new ConnectionHolder(new RemoteProfile("127.0.0.1", USER, null, new Rectangle(0, 0, 640, 480)));
		holder.setPassword(PASSWORD);
		exercise(new FtpFileStore(holder, work + "/cache"), "ftp");
	}

	@Test
	public void sftpStore() throws Exception {
		Assume.assumeTrue("SFTP server on 127.0.0.1:22", listening(22));
		RemoteProfile profile = new RemoteProfile();
		RemoteProfile.setUserName(profile, USER);
		assertEquals(22, profile.getPort());
		ConnectionHolder holder = new ConnectionHolder(profile);
		holder.setPassword(PASSWORD);
		exercise(new SftpFileStore(holder, work + "/cache"), "sftp");
	}

	void exercise(FileStore store, String tag) throws Exception {
		String dir = "/user/" + tag + System.nanoTime();
		File remoteDir = new File(FS + dir);
		remoteDir.mkdir();
		remoteDir.setWritable(true, false);
		String a = dir + "/a.txt", b = dir + "/b.txt";

		// write: the cache copy is uploaded on close
		OutputStream out = store.openOutputStream(a);
		out.write("hello".getBytes());
		out.close();
		assertTrue(store.exists(a));
		assertEquals(5, store.length(a));
		assertEquals("hello", store.readContents(a));

		// read through the cache, kept below the cache root with this system's separators
		InputStream in = store.openInputStream(a);
		assertEquals('h', in.read());
		in.close();
		assertTrue(new File(store.getCacheRoot() + a).isFile());

		assertTrue(store.isDirectory(dir));
		assertFalse(store.isDirectory(a));
		String[] names = store.listFiles(dir, new FilenameFilter() {
			public boolean accept(File d, String name) {
				return name.endsWith(".txt");
			}
		});
		assertEquals(Arrays.asList("a.txt"), Arrays.asList(names));
		assertTrue(store.resolveFile(dir).isDirectory());

		assertTrue(store.rename(a, b));
		assertFalse(store.exists(a));
		assertEquals("hello", store.readContents(b));
		assertTrue(store.delete(b));
		assertFalse(store.exists(b));

		// a failed fetch is reported and leaves no cache entry: the next open fetches again
		try {
			store.openInputStream(b).close();
			fail("opened the missing " + b);
		}
		catch (FileNotFoundException e) {}
		Files.write(new File(FS + b).toPath(), "later".getBytes());
		in = store.openInputStream(b);
		assertEquals('l', in.read());
		in.close();
		assertTrue(store.delete(b));

		// download = send a local file to the instrument, with the progress dialog
		File local = new File(work, tag + "-up.bin");
		byte[] data = new byte[1600];
		Arrays.fill(data, (byte) 'x');
		FileOutputStream f = new FileOutputStream(local);
		f.write(data);
		f.close();
		UpgradeProgressDialog progress = new UpgradeProgressDialog(null, "upload", true);
		store.download(local.getPath(), dir + "/up.bin", progress);
		assertEquals(100, progress.slider.getPosition());
		assertEquals(1600, store.length(dir + "/up.bin"));
		assertTrue(store.delete(dir + "/up.bin"));

		assertTrue(store.removeDirectory(dir, false));
		assertFalse(new File(FS + dir).exists());
	}
}
