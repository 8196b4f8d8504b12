package unnamed;

import mivirio.recorder.sdb.SectionDatabaseManager;

/**
 * Asks for a serial number for an event button, under the same signature rules as the
 * authorisation prompt; the number entered is logged as "<button>: <number>".
 */
public class SerialNumberDialog extends AuthorisationDialog {
    public String buttonId;

    public SerialNumberDialog(MainFrame frame, SectionDatabaseManager databaseManager, SecurityDatabase security, String title, String buttonId, boolean signature, boolean authorisation) {
        super(frame, databaseManager, security, title, null, signature, authorisation, true);
        this.buttonId = buttonId;
        // Each logged number starts with the button id, e.g. "B3: 1234".
        notePrefix = buttonId + ": ";
    }

    /**
     * prompt labels the entry field, message is shown above it, initial is the number offered.
     */
    public void setValues(String prompt, String message, String initial) {
        noteLabel.setText(prompt);
        setMessage(message);
        // A null initial gives an empty field.
        note.setText(initial == null ? "" : initial);
    }
}
