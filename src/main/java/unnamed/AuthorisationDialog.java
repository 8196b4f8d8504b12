/*
 * Builds a prompt panel whose rows depend on the signature, authorisation and note flags, then
 * leaves the outcome to a popup's close policy. When the popup closes with response 1,
 * Content.canClose calls confirm, which checks each requested user through check before anything
 * is run or recorded. A SecurityMessageException clears both password fields, shows its text and
 * keeps the popup open for another try. Any other response sets result to 2 and closes, and
 * callers read getResult afterwards.
 */
package unnamed;

import java.awt.Choice;
import java.awt.Component;
import java.awt.Label;
import java.awt.TextField;

import mivirio.recorder.sdb.SectionDatabaseManager;
import mivirio.recorder.uip.MivirioUIClient;

/**
 * Signature / authorisation prompt before a guarded action, optionally with an operator note.
 * Yes passes only when the signer's password checks out and the signer holds the signing
 * permission (19), and, when authorisation is needed, a different user with the authorising
 * permission (20) does the same. Wrong passwords count towards the account's lockout. The
 * result is 4 once passed; the callback then runs, the signature goes to the audit trail and
 * a note to the instrument's message log.
 */
public class AuthorisationDialog {
    public static final int SIGNING = 19;
    public static final int AUTHORISING = 20;

    public SectionDatabaseManager databaseManager;
    public SecurityDatabase security;
    public String title;
    public ConfirmCallback callback;
    public boolean signature;
    public boolean authorisation;
    public boolean operatorNote;
    /**
     * Put in front of the note text both in the audit entry and in the posted message; empty by
     * default, so the note goes out as typed.
     */
    public String notePrefix = "";
    /**
     * Stays 2 unless confirm gets through every check, and cancelling sets it back to 2.
     */
    public int result = 2;

    public Label message = new Label();
    public Label noteLabel = new Label(Messages.get("operatorNoteTitle"));
    public Choice signer = new Choice();
    public TextField signerPassword = new TextField(20);
    public Choice authoriser = new Choice();
    public TextField authoriserPassword = new TextField(20);
    public TextField note = new TextField(30);
    private Content content = new Content();

    private class Content extends PlainPanel implements PopupWindow.ClosePolicy {
        public boolean canClose(int response) {
            // Every response other than 1 counts as cancel and lets the popup close at once, with
            // no checks.
            if (response != 1) {
                result = 2;
                return true;
            }
            try {
                confirm();
                return true;
            } catch (SecurityMessageException e) {
                signerPassword.setText("");
                authoriserPassword.setText("");
                MessageDialog.create(title, e.getLocalizedMessage(), 4, 4).showModal();
                // Returning false keeps the popup open, so the user can pick again and retype the
                // cleared passwords.
                return false;
            }
        }
    }

    public AuthorisationDialog(MainFrame frame, SectionDatabaseManager databaseManager, SecurityDatabase security, String title, ConfirmCallback callback, boolean signature, boolean authorisation, boolean operatorNote) {
        this.databaseManager = databaseManager;
        this.security = security;
        this.title = title;
        this.callback = callback;
        this.signature = signature;
        this.authorisation = authorisation;
        this.operatorNote = operatorNote;
        content.setLayout(new RowLayout(4));
        content.add(new Label(title));
        content.add(message);
        UserAccount[] accounts = security.userSection.list.accounts;
        // Account slot 0 is left out of both lists, so choice item i is account i+1; a current
        // user index of 3, for example, selects item 2, which is accounts[3].
        for (int i = 1; i < accounts.length; i++) {
            signer.add(accounts[i].getUserId());
            authoriser.add(accounts[i].getUserId());
        }
        if (UserAccountList.currentUserIndex > 0 && UserAccountList.currentUserIndex < accounts.length)
            signer.select(UserAccountList.currentUserIndex - 1);
        signerPassword.setEchoChar('*');
        authoriserPassword.setEchoChar('*');
        if (signature) {
            content.add(new Label(Messages.get("signedByKey")));
            content.add(signer);
            content.add(signerPassword);
        }
        if (authorisation) {
            content.add(new Label(Messages.get("authorisedByKey")));
            content.add(authoriser);
            content.add(authoriserPassword);
        }
        if (operatorNote) {
            content.add(noteLabel);
            content.add(note);
        }
    }

    public void setMessage(String text) {
        message.setText(text);
    }

    public Component getContent() {
        return content;
    }

    public int getResult() {
        return result;
    }

    /**
     * Checks the signatures, then runs the action and records it.
     */
    public void confirm() throws SecurityMessageException {
        UserAccount signedBy = null;
        UserAccount authorisedBy = null;
        if (signature)
            signedBy = check(signer.getSelectedItem(), signerPassword.getText(), SIGNING);
        if (authorisation) {
            authorisedBy = check(authoriser.getSelectedItem(), authoriserPassword.getText(), AUTHORISING);
            // Both checks return entries of the same account array, so one user picked as both
            // signer and authoriser gives the same object and is refused. With no signature
            // requested, signedBy stays null and never matches.
            if (authorisedBy == signedBy)
                throw new SecurityException(23);
        }
        // Set before the callback runs, so the result is already 4 if the callback throws.
        result = 4;
        if (callback != null)
            callback.confirmed();
        // A note of only spaces trims to empty and is neither audited nor posted.
        String noteText = note.getText().trim();
        Callback audit = Callback.getInstance();
        if (audit != null) {
            if (signedBy != null)
                audit.add(signedBy.getUserId() + ") " + Messages.get("auditTrailSignedKey") + " " + title);
            if (authorisedBy != null)
                audit.add(authorisedBy.getUserId() + ") " + Messages.get("auditTrailAuthorisedKey") + " " + title);
            if (operatorNote && noteText.length() > 0)
                audit.add(notePrefix + noteText);
            // Releasing after the commit ends the shared entry, so the next getInstance starts
            // with no lines and no description.
            audit.commit();
            audit.release();
        }
        if (operatorNote && noteText.length() > 0 && MivirioUIClient.dataSource != null)
            ((MessageKey) MivirioUIClient.dataSource.open("MessagesGroup_", 1000, "0")).post(notePrefix + noteText);
    }

    private UserAccount check(String userId, String password, int permission) throws SecurityMessageException {
        UserAccountList list = security.userSection.list;
        // A null selection, as when the list is empty, gives the same error as an unknown user or
        // a wrong password.
        int slot = userId == null ? -1 : list.find(userId);
        if (slot < 0)
            throw new SecurityException(13);
        UserAccount account = list.accounts[slot];
        if (!account.checkPassword(password, false)) {
            // A failed attempt is counted before throwing. After a good password,
            // checkLoginAttempts(false) runs even if the permission check below then fails.
            account.checkLoginAttempts(true);
            throw new SecurityException(13);
        }
        account.checkLoginAttempts(false);
        // permission selects which account value holds the right; a value that is not a Boolean
        // would fail this cast.
        if (!((Boolean) account.getValue(permission)).booleanValue())
            throw new SecurityException(28);
        return account;
    }
}
