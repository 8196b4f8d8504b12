package unnamed;

import java.awt.Container;

import mivirio.recorder.net.EuSftpClient;
import mivirio.recorder.net.EuSftpLocalClient;
import mivirio.recorder.sdb.SectionDatabase;
import mivirio.recorder.uip.MivirioUIClient;

/**
 * The accounts of the security database, indexed by user slot (0 locked, 1 operator,
 * 2 engineer, 3 service, 4 and above named users), and who is logged in.
 */
public class UserAccountList {
    /** Slot of the logged-in user; 0 when nobody is. */
    public static int currentUserIndex = 0;

    public SecurityDatabase database;
    public UserAccount[] accounts;

    public UserAccountList(SecurityDatabase database) {
        this.database = database;
        // Slots 0 to 3 always exist; named users are appended after them by UserSection.
        accounts = new UserAccount[4];
        for (int i = 0; i < accounts.length; i++)
            accounts[i] = new UserAccount(i, this);
    }

    /**
     * The slot of the account whose login name is userId, or -1.
     */
    public int find(String userId) {
        // Starts at 1, so slot 0 is never matched by name.
        for (int i = 1; i < accounts.length; i++) {
            if (accounts[i].getUserId().equals(userId))
                return i;
        }
        return -1;
    }

    /**
     * Permission p of the logged-in user (Boolean); with nobody logged in, those of slot 0.
     */
    public Object getCurrentPermission(int p) throws SecurityException {
        // A slot index past the array falls back to slot 0, the locked account's permissions.
        int slot = currentUserIndex < accounts.length ? currentUserIndex : 0;
        try {
            return accounts[slot].getValue(p);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new SecurityException(4);
        }
    }

    /**
     * The database holding the accounts; its descriptor's write() saves them.
     */
    public SectionDatabase getConfigDb() {
        return database.database;
    }

    /**
     * Asks for the old and new password of a domain account ("user@domain") and has the login
     * server change it. expiring selects the "password expires" title.
     */
    public void requestPasswordChange(String account, boolean expiring) {
        PasswordChangeForm form = new PasswordChangeForm();
        PopupWindow window = new PopupWindow(MivirioUIClient.pageManager.window, Messages.get(expiring ? "PasswordExpiresChangeKeyText" : "changePasswordTitle"), true);
        Container content = window.getContentArea();
        content.setLayout(new RowLayout(4));
        FieldEditor[] fields = new FieldEditor[3];
        // The old password is shown first, then the new one and its copy: items 2, 0 and 1 go to
        // rows 1, 2 and 3.
        int[] order = { 2, 0, 1 };
        for (int i = 0; i < order.length; i++) {
            fields[i] = new FieldEditor(form.getViewDescriptor(order[i]), form, order[i]);
            fields[i].addTo(content, i + 1, 1);
        }
        window.setButtons(4 | 1024);
        int response = window.showModal();
        try {
            // The fields are applied whatever the response, so the typed passwords reach the form;
            // kill in finally clears them again.
            for (int i = 0; i < fields.length; i++)
                fields[i].apply();
            if (response != 4)
                return;
            // A new password that differs from its copy raises code 9 before any connection is
            // made.
            if (!form.input.primary.equals(form.input.secondary))
                throw new SecurityException(9);
            changeRemotePassword(account, form.old, form.input.primary);
        } catch (SecurityMessageException e) {
            MessageDialog.create("", e.getLocalizedMessage(), 4, 4).showModal();
        } catch (Exception e) {
            Log.error("Password change for " + account + " failed", e);
            MessageDialog.create("warning", "PasswordChangeFailedKeyText", 4, 4).showModal();
        } finally {
            // Runs on every path, so the old password is cleared from the form whether or not the
            // change worked.
            form.kill();
            window.dispose();
        }
    }

    /**
     * The new password and its copy (items 0, 1) and the old password (item 2).
     */
    private static class PasswordChangeForm extends ItemView {
        public String old = "";

        public int itemCount() {
            return 3;
        }

        public ViewDescriptor getViewDescriptor(int i) {
            if (i == 2)
                return ViewDescriptor.create(ItemType.PASSWORD, "", Messages.get("oldPasswordItemKey"), "", "", OptionState.WRITE_ONLY, false, 20);
            return super.getViewDescriptor(i);
        }

        public void setValue(int i, Object value) throws SecurityMessageException {
            if (i == 2)
                old = value == null ? "" : value.toString();
            else
                super.setValue(i, value);
        }

        public void kill() {
            super.kill();
            old = "";
        }
    }

    /**
     * Logs in to the login server with the old password and writes "account old new" to its
     * password pseudo-file.
     */
    private void changeRemotePassword(String account, String oldPassword, String newPassword) throws Exception {
        // The login password is not the old password itself but an 8-character random nonce
        // followed by the hash of the old password with that nonce.
        String nonce = Crypto.randomString(8);
        String proof = nonce + Crypto.hash(oldPassword, nonce);
        FtpClient client;
        // SFTP or FTP as configured; in local mode the login server is this host.
        if (MivirioUIClient.dbManager.getSftpEnabled()) {
            if (Config.localMode) {
                client = new EuSftpLocalClient();
                ((EuSftpLocalClient) client).login(account, proof);
            } else {
                client = new EuSftpClient();
                ((EuSftpClient) client).connect(MivirioUIClient.getHost(), MivirioUIClient.getSftpPort(), account, proof, MivirioUIClient.getSftpOptions());
            }
        } else {
            client = new FtpClient();
            client.setHost(Config.localMode ? "127.0.0.1" : MivirioUIClient.getHost());
            client.login(account, proof);
        }
        try {
            // One line "account old new", space separated; logout runs even when the write fails.
            client.putStringToFile(account + " " + oldPassword + " " + newPassword, "/user/.passwd");
        } finally {
            client.logout();
        }
    }
}
