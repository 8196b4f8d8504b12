package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The security file: accounts and policy survive a save and a load, passwords are stored
 * ciphered, and a damaged file is repaired from its backup.
 */
public class SecurityFileTest {
    private static final File MAIN = new File(SecurityDatabase.SECURITY_FILE_PATH);
    private static final File BACKUP = new File(SecurityDatabase.SECURITY_FILE_PATH + ".bak");

    @Test
    public void accountsSurviveSaveAndLoadWithCipheredPasswords() throws Exception {
        SecurityFixture f = new SecurityFixture();
        f.addUser("ALICE", "secret1");
        f.security.sectionWriter.values[7] = new Integer(3);
        f.security.saveWithBackup();
        String text = new String(Files.readAllBytes(MAIN.toPath()), "UTF-8");
        assertTrue(text.startsWith("SECURITY,2,1,"));
        assertTrue(text.contains("\r\nEP,"));
        assertFalse(text.contains("secret1"));
        assertTrue(new String(Files.readAllBytes(BACKUP.toPath()), "UTF-8").contains("\r\nUN,ALICE\r\n"));

        SecurityFixture g = new SecurityFixture();
        g.dbm.getSecurityDb().read(new FileInputStream(MAIN), false);
        UserSection users = SecurityDatabase.instance.userSection;
        int slot = users.list.find("ALICE");
        assertEquals(4, slot);
        assertTrue(users.list.accounts[slot].checkPassword("secret1", false));
        assertFalse(users.list.accounts[slot].checkPassword("secret2", false));
        assertEquals(3, SecurityDatabase.instance.sectionWriter.getMaxFailedLogins());
    }

    @Test
    public void damagedFileIsRepairedFromBackup() throws Exception {
        SecurityFixture f = new SecurityFixture();
        f.addUser("BRIAN", "secret2");
        f.security.saveWithBackup();
        byte[] good = Files.readAllBytes(BACKUP.toPath());
        FileOutputStream out = new FileOutputStream(MAIN);
        out.write("damaged".getBytes());
        out.close();

        SecurityFixture g = new SecurityFixture();
        g.security.loadWithBackup();
        assertArrayEquals(good, Files.readAllBytes(MAIN.toPath()));
        assertEquals(4, SecurityDatabase.instance.userSection.list.find("BRIAN"));
    }
}
