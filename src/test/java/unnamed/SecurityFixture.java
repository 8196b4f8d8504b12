package unnamed;

import java.io.File;

import mivirio.recorder.sdb.SectionDatabaseManager;
import mivirio.recorder.uip.MivirioUIClient;

/**
 * A fresh database manager with a default security database and configuration, offline, and
 * the engineer logged in.
 */
class SecurityFixture {
    SectionDatabaseManager dbm;
    SecurityDatabase security;
    UserSection users;

    SecurityFixture() throws Exception {
        if (System.getProperty("working.configdir") == null)
            System.setProperty("working.configdir", new File("target/test-config").getAbsolutePath());
        new File(SecurityDatabase.SECURITY_FILE_PATH).getParentFile().mkdirs();
        Config.offline = true;
        Config.localServer = false;
        Config.networkServer = false;
        Config.openAccess = false;
        Config.localMode = false;
        InstalledFeatures.setSecurityManager(false);
        InstalledFeatures.setAuditorLevel(0);
        dbm = new SectionDatabaseManager();
        MivirioUIClient.dbManager = dbm;
        MivirioUIClient.fileAccess = new LocalFileAccess();
        dbm.getConfigDb().newDatabase((String) dbm.getConfigDb().getDescriptorNames().elementAt(0));
        dbm.getSecurityDb().newDatabase("Security");
        security = SecurityDatabase.instance;
        users = security.userSection;
        security.getFirstSection().setLevel(2, "");
    }

    /**
     * Adds a named user with the password, enabled, and commits it.
     */
    UserAccount addUser(String name, String password) throws Exception {
        users.addUser(name, password);
        int slot = users.list.find(name);
        users.setFlag(Boolean.FALSE, slot);
        dbm.getSecurityDb().acceptChanges();
        return users.list.accounts[slot];
    }
}
