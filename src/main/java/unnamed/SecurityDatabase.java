/*
 * Keeps the security settings as an ordered list of sections inside the SectionDatabase from its
 * base class and saves and loads them as a file under the config directory. The constructor
 * publishes itself in a static instance that the static helpers and dialogs read, so one must be
 * built before those are used. Saving writes a .bak copy, then the main file, then on servers a
 * temp copy of the user section. Loading tries the main file, falls back to the backup and copies
 * it over the main file. readHeader accepts three header forms, and readSections rebuilds the
 * sections and loads each record into the section its key indexes.
 */
package unnamed;

import mivirio.recorder.sdb.SectionDatabaseManager;
import mivirio.recorder.uip.MivirioUIClient;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.util.Vector;

public final class SecurityDatabase extends SecurityDatabaseBase {
    /**
     * Built once, when the class loads, from the working.configdir system property; the backup
     * path adds .bak to it.
     */
    public static final String SECURITY_FILE_PATH = System.getProperty("working.configdir") + "/sdb/security.uhs";

    /**
     * Set by each constructor call to the newest instance; the static methods below use it without
     * a null check.
     */
    public static SecurityDatabase instance = null;

    public boolean enabled = true;

    public UserSection userSection;
    /**
     * Created by resetSections as section 2; null until then, which isEnabledFlag guards against
     * but isWritable and the dialog helpers do not.
     */
    public SecurityManagerState sectionWriter;
    /**
     * Taken from the fourth header field of a SECURITY,2,1 file; loadWithBackup clears it before
     * reading and only passes it on when non-empty.
     */
    public String securityVersion;
    /**
     * Third header field of the last file read, or "1" after writeHeader.
     */
    public String securityVersionString = "";
    public SecuritySession session = new SecuritySession();

    public static String currentVersionString() {
        return instance.securityVersionString;
    }

    public SecurityDatabase() throws IOException {
        super();
        instance = this;
    }

    public static boolean isEnabledFlag() {
        boolean isEnabled = false;
        // Reports false while the sections have not been built yet.
        if (instance.sectionWriter != null) {
            isEnabled = instance.sectionWriter.isEnabled();
        }

        return isEnabled;
    }

    public static boolean isWritable() {
        return instance.sectionWriter.isWritable();
    }

    public void saveWithBackup() throws SecurityException, IOException {
        OutputStream backupOutput = new FileOutput(SECURITY_FILE_PATH + ".bak");
        // writeHeader reads this flag to choose the header version fields.
        setEnabled(true);
        try {
            // The backup is written first, so if writing the main file fails a complete .bak
            // remains for loadWithBackup to fall back on.
            super.database.write(backupOutput, false);
        } finally {
            backupOutput.close();
        }
        OutputStream output = new FileOutput(SECURITY_FILE_PATH);
        try {
            super.database.write(output, false);
        } finally {
            output.close();
        }
        saveTempCopy();
    }

    public void loadWithBackup() throws Exception {
        try {
            securityVersion = "";
            // Cleared just above so a version from an earlier read is not passed on; read
            // returning true only brings up a warning, and loading carries on.
            if (super.database.read(MivirioUIClient.fileAccess.openInputStream(SECURITY_FILE_PATH), false)) {
                MessageDialog.create("menuRestore", "unrecognisedSecurityError", 4, 4).show();
            }

            if (securityVersion.length() != 0) {
                SectionDatabaseManager.singleton.setSecurityVersion(securityVersion);
            }
        } catch (Exception exception) {
            // Any failure of the main read, including a missing file, lands here and the backup is
            // read instead.
            try {
                Log.error("Cannot read main security File  - attempting to read the backup", exception);

                if (super.database.read(MivirioUIClient.fileAccess.openInputStream(SECURITY_FILE_PATH + ".bak"), false)) {
                    MessageDialog.create("menuRestore", "unrecognisedSecurityError", 4, 4).show();
                }

                // After the backup is read, its bytes are copied over the main file in 500-byte
                // blocks so the next load finds a readable main file.
                FileInputStream data = MivirioUIClient.fileAccess.openInputStream(SECURITY_FILE_PATH + ".bak");
                FileOutputStream output = MivirioUIClient.fileAccess.openOutputStream(SECURITY_FILE_PATH);
                byte[] buffer = new byte[500];
                int bytesRead = 0;

                try {
                    while ((bytesRead = data.read(buffer)) != -1) {
                        output.write(buffer, 0, bytesRead);
                    }
                } finally {
                    data.close();
                    output.close();
                }

                if (securityVersion.length() != 0) {
                    SectionDatabaseManager.singleton.setSecurityVersion(securityVersion);
                }

                return;
            } catch (Exception exception2) {
                Log.error("Cannot read backup or main security File", exception2);
                MessageDialog.create("menuSecurity", "CMERR_AccessErrorKey", 4, 4).show();

                // Both files failed; only a network server replaces them with a fresh database
                // under a new version and saves it, while other setups just get the dialog.
                if (Config.networkServer) {
                    Log.error("Failed to read security settings - creating defaults", null);
                    SectionDatabaseManager.singleton.incrementSecurityVersion();
                    super.database.newDatabase("Security");
                    saveWithBackup();
                }

                // In debug mode the backup failure reaches the caller, after any defaults were
                // made.
                if (Config.debugMode) {
                    throw exception2;
                }
            }
        }

    }

    public void loadSections() throws SecurityException, IOException {
        // The version is increased even when the method returns early below.
        SectionDatabaseManager.singleton.incrementSecurityVersion();
        FileOutput ready;

        // Only a network or local server saves and writes the ready file.
        if (!Config.networkServer && !Config.localServer) {
            return;
        }

        saveWithBackup();
        ready = new FileOutput((new StringBuffer()).append(System.getProperty("working.configdir")).append("/sdb/ready.txt").toString());
        try {
            // The single byte written depends on whether an engineer password is set.
            if (AccessSection.hasNoEngineerPassword()) {
                ready.write(66);
                MessageDialog.create("", "noEngineerPasswordSetWillCauseRestart", 0, 0).show();
            } else {
                ready.write(2);
            }
        } finally {
            ready.close();
        }
        File readyCheck = MivirioUIClient.fileAccess.resolveFile((new StringBuffer()).append(System.getProperty("working.configtdir")).append("/sdb/ready.txt").toString());
        // Blocks, polling once a second, until the file at readyCheck no longer exists; it does
        // not return while the file stays.
        while (readyCheck.exists())
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                // An interrupt ends the wait and is kept for the caller.
                Thread.currentThread().interrupt();
                return;
            }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getName() {
        return "Security";
    }

    /**
     * Rebuilds the list in a fixed order that readSections indexes by record key: 0 access, 1
     * users, 2 sectionWriter, then rights, areas, groups and audit as 3 to 6, the last four tied
     * to the new userSection.
     */
    public void resetSections() {
        synchronized (super.database) {
            String name = "";
            String password = "";
            Vector sections = getSections();
            try {
                // Keeps the current login across the rebuild. The first build has no userSection,
                // so the exception is ignored and empty values are restored.
                name = userSection.getUserName();
                password = userSection.getPassword();
            } catch (Exception exception) {}

            userSection = new UserSection(super.database);
            sections.removeAllElements();
            AccessSection first = new AccessSection(super.database);
            sections.addElement(first);
            sections.addElement(userSection);
            sectionWriter = new SecurityManagerState(super.database);
            sections.addElement(sectionWriter);
            sections.addElement(new UserRightsSection(super.database, userSection));
            sections.addElement(new UserAreasSection(super.database, userSection));
            sections.addElement(new UserGroupsSection(super.database, userSection));
            sections.addElement(new UserAuditSection(super.database, userSection));
            first.restoreLogin(name, password);

            // With open access and no users, the access section is set to level 2 with an empty
            // string.
            if (Config.openAccess && 0 == userSection.getUserCount()) {
                first.setLevel(2, "");
            }
        }
    }

    /**
     * Tries three header forms in turn, moving on after each IOException; securityVersionString is
     * cleared first so the older forms leave it empty.
     */
    public SectionReader readHeader(BufferedInputStream fileStream, boolean validationOnly) throws IOException {
        try {
            Vector header = new Vector();
            securityVersionString = "";
            SectionReader reader = new SectionReader(fileStream, "SECURITY,2,1");
            reader.readRecord(header);
            Vector headerData = (Vector) header.elementAt(0);
            // Only the newest form carries version fields, read from positions 2 and 3.
            securityVersionString = headerData.elementAt(2).toString();
            securityVersion = headerData.elementAt(3).toString();
            return reader;
        } catch (IOException io) {
            try {
                Vector alternateHeader = new Vector();
                SectionReader reader2 = new SectionReader(fileStream, "SECURITY,2");
                reader2.readRecord(alternateHeader);
                return reader2;
            } catch (IOException io2) {
                // reset needs a mark set by the caller before this method; BufferedInputStream
                // throws IOException otherwise.
                fileStream.reset();
                try {
                    Vector alternateHeader2 = new Vector();
                    SectionReader reader = new SectionReader(fileStream, "SECURITY,1");
                    reader.readRecord(alternateHeader2);
                    return reader;
                } catch (IOException io3) {
                    fileStream.reset();
                    // If the oldest form also fails, the stream is rewound and the second form's
                    // error is thrown; other exceptions are logged and give null.
                    throw io2;
                } catch (Exception ex) {
                    Log.error("Error getting Security file header", io2);
                    return null;
                }
            } catch (Exception ex) {
                Log.error("Error getting Security file header", ex);
                return null;
            }
        }
    }

    /**
     * Holds the database lock for the whole read; returns true if any section reported an error or
     * any record key fell outside the list.
     */
    public boolean readSections(SectionReader reader, boolean isImport) throws IOException {
        synchronized (super.database) {
            String name = "";
            String password = "";
            getSections();
            try {
                name = userSection.getUserName();
                password = userSection.getPassword();
            } catch (Exception e) {}

            resetSections();
            Vector sections = getSections();
            // ~-1 is 0, so the loop runs at least once; it stops after readRecord returns -1.
            int recordLines = ~-1;
            boolean errorFlag = false;
            while (recordLines != -1) {
                try {
                    Vector sectionData = new Vector();
                    recordLines = reader.readRecord(sectionData);
                    StringBuffer sectionKey = (StringBuffer) ((Vector) sectionData.firstElement()).elementAt(0);
                    if (sectionKey.charAt(0) == '[') {
                        // A leading '[' is replaced with '0' before the key is parsed as the
                        // section index.
                        sectionKey.setCharAt(0, '0');
                    }
                    int index = NumberParser.parse(sectionKey);
                    // An index outside the list throws ArrayIndexOutOfBoundsException, which marks
                    // an error and moves on to the next record.
                    SectionBase section = (SectionBase) sections.elementAt(index);
                    errorFlag |= section.load(sectionData);
                    reader.recycleRecord(sectionData);
                } catch (ArrayIndexOutOfBoundsException e) {
                    errorFlag = true;
                }
            }
            ((AccessSection) sections.elementAt(0)).restoreLogin(name, password);
            return errorFlag;
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Writes SECURITY, then 2 and 1 when enabled or 1 and 1 when not, then the current version
     * string, as one record.
     */
    public void writeHeader(Output output) throws IOException {
        output.write("SECURITY");
        if (isEnabled()) {
            output.write("2");
            output.write("1");
            output.write(SectionDatabaseManager.singleton.getCurrentSecurityVersionString());
        } else {
            output.write("1");
            output.write("1");
            output.write(SectionDatabaseManager.singleton.getCurrentSecurityVersionString());
        }

        output.endRecord();
        securityVersionString = "1";
    }

    public void writeText(Writer writer) throws IOException {
    }

    public void saveTempCopy() throws IOException {
        // Only servers keep the temp copy.
        if (!Config.networkServer && !Config.localServer) {
            return;
        }

        Output output;
        // Holds only the user section, written under the database lock; write errors are swallowed
        // and the file is still closed.
        output = new Output(new BufferedOutputStream(new FileOutput((new StringBuffer()).append(System.getProperty("working.configdir")).append("/sdb/netSecurity.tmp").toString())), false);
        synchronized (super.database) {
            try {
                getSections();
                userSection.write(output);
            } catch (Exception exception) {}
        }

        output.close();
    }

    public static int showDialogForKey(String key) {
        // The localised text for key becomes the title, with "0" as the message and no callback.
        String title = Messages.get(key);
        return showDialog(title, "0", null);
    }

    public static int showDialog(String title, String message, ConfirmCallback buttonDelegate) {
        return showDialogFull(title, message, buttonDelegate, instance.sectionWriter.isSignatureRequired(), instance.sectionWriter.isAuthorisationRequired());
    }

    public static int showDialogFull(String title, String message, ConfirmCallback buttonDelegate, boolean signature, boolean authorisation) {
        // The dialog appears only when a signature is required and access is not open;
        // authorisation alone does not bring it up. Otherwise the callback, if any, is confirmed
        // at once and 4 is returned.
        if (signature && !Config.openAccess) {
            AccessSection.setDialogActive(true);
            AuthorisationDialog dialog = new AuthorisationDialog(MivirioUIClient.pageManager.window, MivirioUIClient.dbManager, instance, title, buttonDelegate, signature, authorisation, false);
            dialog.setMessage(message);
            PopupWindow popup = PopupWindow.create(dialog.getContent());

            if (popup != null) {
                popup.setButtons(3);
                popup.setStyle(6);
                // Timeout comes from the Batchdialogtimeout setting, with 0 as the default value.
                popup.setTimeout(UiConfig.getInt("Batchdialogtimeout", 0));
                popup.showModal();
                PopupWindow.release(popup);
            }

            AccessSection.setDialogActive(false);
            // The access dialog flag is only set while the modal popup is up; the dialog's result
            // is returned even if no popup could be made.
            return dialog.getResult();
        }

        if (buttonDelegate != null) {
            buttonDelegate.confirmed();
        }

        return 4;
    }

    public static void showOperatorNote(String message) {
        // Unlike showDialogFull, the dialog always appears, is shown without waiting and gets true
        // as its last flag.
        AuthorisationDialog dialog = new AuthorisationDialog(MivirioUIClient.pageManager.window, MivirioUIClient.dbManager, instance, Messages.get("operatorNoteTitle"), null, instance.sectionWriter.isSignatureRequired(), instance.sectionWriter.isAuthorisationRequired(), true);
        dialog.setMessage(message);
        Popup popup = PopupWindow.create(dialog.getContent());

        if (popup != null) {
            popup.setButtons(3);
            popup.setTimeout(UiConfig.getInt("Batchdialogtimeout", 0));
            popup.show();
        }
    }

    public static void showSerialNumberDialog(String buttonIdentifier, String title, String message, String initialValue) {
        // The title is the localised setSerialNumberTitle text, a space and buttonIdentifier; the
        // popup is shown without waiting.
        SerialNumberDialog dialog = new SerialNumberDialog(MivirioUIClient.pageManager.window, MivirioUIClient.dbManager, instance, (new StringBuffer()).append(Messages.get("setSerialNumberTitle")).append(" ").append(buttonIdentifier).toString(), buttonIdentifier,
                instance.sectionWriter.isSignatureRequired(), instance.sectionWriter.isAuthorisationRequired());

        dialog.setValues(title, message, initialValue);
        Popup popup = PopupWindow.create(dialog.getContent());

        if (popup != null) {
            popup.setButtons(3);
            popup.setTimeout(UiConfig.getInt("Batchdialogtimeout", 0));
            popup.show();
        }
    }

    public AccessSection getFirstSection() {
        // The access section, first in the order resetSections builds.
        return (AccessSection) getSections().elementAt(0);
    }

    public UserSection getUserSection() {
        return userSection;
    }

    public SecuritySession getSession() {
        return session;
    }

    /**
     * The instrument's option code kept in the security settings; "" when none is set.
     */
    public static String getOptionCode() {
        return instance.sectionWriter.getOptionCode();
    }

    public boolean isPasswordEncryptionEnabled() {
        // Needs sectionWriter, so resetSections must have run first.
        return sectionWriter.isPasswordEncryptionEnabled();
    }

    public void write() throws SecurityException, IOException {
        saveWithBackup();
    }
}
