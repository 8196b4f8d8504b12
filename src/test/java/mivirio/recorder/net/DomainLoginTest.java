package mivirio.recorder.net;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.Assume;
import org.junit.Test;

import unnamed.Crypto;
import unnamed.FtpClient;

/**
 * Job 4, the client side of a domain login as UserAccount.checkPassword does it: log in with
 * nonce + Crypto.hash(password, nonce), write "/user/.expires" and read the days left as its
 * length. Local client: against the device stand-in's accounts file. SFTP client: against the
 * loopback SFTP server of stubs/servers.sh (skipped when it is not running).
 */
public class DomainLoginTest {

	static String proof(String clear) {
		String nonce = Crypto.randomString(8);
		return nonce + Crypto.hash(clear, nonce);
	}

	static int daysLeft(FtpClient client) throws IOException {
		client.putStringToFile("", "/user/.expires");
		int days = (int) client.length("/user/.expires");
		client.logout();
		return days;
	}

	@Test
	public void localClientLogsInAndReadsExpiry() throws Exception {
		File dir = Files.createTempDirectory("accounts").toFile();
		FileWriter w = new FileWriter(new File(dir, "accounts"));
		w.write("bob@plant secret 3\n");
		w.close();
		String oldDir = System.getProperty("working.configdir");
		System.setProperty("working.configdir", dir.getPath());
		try {
			EuSftpLocalClient client = new EuSftpLocalClient();
			client.login("bob@plant", proof("secret"));
			assertEquals(3, daysLeft(client));
			try {
				new EuSftpLocalClient().login("bob@plant", proof("wrong"));
				fail("wrong password accepted");
			}
			catch (IOException refused) {
			}
		}
		finally {
			if (oldDir != null) {
				System.setProperty("working.configdir", oldDir);
			}
			else {
				System.clearProperty("working.configdir");
			}
		}
	}

	@Test
	public void sftpClientLogsInAndReadsExpiry() throws Exception {
		boolean up;
		try {
			new Socket("127.0.0.1", 22).close();
			up = true;
		}
		catch (IOException e) {
			up = false;
		}
		Assume.assumeTrue("SFTP server on 127.0.0.1:22", up);
		String user = System.getenv("MIVIRIO_USER") == null ? "mivirio" : System.getenv("MIVIRIO_USER");
		String password = System.getenv("MIVIRIO_PASSWORD") == null ? "mivirio" : System.getenv("MIVIRIO_PASSWORD");

		EuSftpClient client = new EuSftpClient();
		client.connect("127.0.0.1", 22, user, password, null);
		// openssh keeps no expiry count: the file stays empty
		assertEquals(0, daysLeft(client));
		try {
			new EuSftpClient().connect("127.0.0.1", 22, user, proof(password), null);
			fail("wrong password accepted");
		}
		catch (IOException refused) {
		}
	}
}
