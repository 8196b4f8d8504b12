package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;

import mivirio.recorder.net.EuSftpClient;
import mivirio.recorder.net.EuSftpLocalClient;

/**
 * Job 4: UserAccount.checkPassword logs a domain account in through the local client
 * (instrument) or the SFTP client, with nonce + Crypto.hash(password, nonce), and reads the days
 * left as the length of "/user/.expires". Local client: against the device stand-in's accounts
 * file. SFTP client: as the first domain account of MIVIRIO_DOMAIN_ACCOUNTS against the loopback
 * SFTP server of stubs/servers.sh (skipped when that is unset or the server is not running).
 */
public class DomainLoginTest {

	/**
	 * Config fields are static: reset so the next test starts offline, not in local mode, without
	 * SFTP.
	 */
	@After
	public void reset() {
		Config.localMode = false;
		Config.offline = true;
		Config.sftpAvailable = false;
	}

	/**
	 * The proof is 8 random characters followed by the hash of the password salted with those same
	 * characters.
	 */
	static String proof(String clear) {
		String nonce = Crypto.randomString(8);
		return nonce + Crypto.hash(clear, nonce);
	}

	/**
	 * Days left are read as the file's length. The client is logged out afterwards and is not
	 * reused.
	 */
	static int daysLeft(FtpClient client) throws IOException {
		client.putStringToFile("", "/user/.expires");
		int days = (int) client.length("/user/.expires");
		client.logout();
		return days;
	}

	/**
	 * A domain account "id@domain" in a fresh security database, online, with SFTP.
	 */
	static UserAccount domainAccount(String account) throws Exception {
		// Text before '@' is the user id and text after it the domain. Without '@', indexOf is -1
		// and substring throws.
		UserAccount user = new SecurityFixture().addUser(account.substring(0, account.indexOf('@')), "localpass");
		user.committed.domainName = account.substring(account.indexOf('@') + 1);
		// Online with SFTP; reset() turns both back off.
		Config.offline = false;
		Config.sftpAvailable = true;
		return user;
	}

	@Test
	public void localClientLogsInAndReadsExpiry() throws Exception {
		File dir = Files.createTempDirectory("accounts").toFile();
		// The config directory is a JVM-wide property: restored afterwards, or cleared if it was
		// unset.
		String oldDir = System.getProperty("working.configdir");
		System.setProperty("working.configdir", dir.getPath());
		try {
			UserAccount bob = domainAccount("BOB@plant");
			FileWriter w = new FileWriter(new File(dir, "accounts"));
			// Accounts line: account@domain, password, days left.
			w.write(bob.getUserId() + "@plant secret 3\n");
			w.close();
			// Local mode sends checkPassword through the local client and its accounts file.
			Config.localMode = true;
			assertTrue(bob.checkPassword("secret", false));
			assertFalse(bob.checkPassword("wrong", false));

			EuSftpLocalClient client = new EuSftpLocalClient();
			client.login(bob.getUserId() + "@plant", proof("secret"));
			assertEquals(3, daysLeft(client));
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
		String accounts = System.getenv("MIVIRIO_DOMAIN_ACCOUNTS");
		// Skipped, not failed, when the accounts file or a listening server is missing.
		Assume.assumeTrue("MIVIRIO_DOMAIN_ACCOUNTS set", accounts != null);
		Assume.assumeTrue("SFTP server on 127.0.0.1:22", RemoteFileStoreTest.listening(22));
		// first line: "account@domain password days"
		String[] account = Files.readAllLines(new File(accounts).toPath()).get(0).trim().split("\\s+");

		UserAccount user = domainAccount(account[0]);
		assertTrue(user.checkPassword(account[1], false));
		assertFalse(user.checkPassword(account[1] + "x", false));

		EuSftpClient client = new EuSftpClient();
		client.connect("127.0.0.1", 22, account[0], proof(account[1]), null);
		// openssh keeps no expiry count: the file stays empty
		assertEquals(0, daysLeft(client));
	}
}
