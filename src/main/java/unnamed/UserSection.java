/*
 * Holds the account array in the shared UserAccountList and edits it through the rows of a list
 * view. Adding and deleting users build a new array and keep the old one in backup, so
 * discardEdits can put it back. Field edits stay pending inside each UserAccount until
 * commitChanges or discardEdits. updateFromValues, writeAudit and commitChanges each walk every
 * account to validate, record and apply those pending edits, and write emits each account's record
 * in slot order.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import mivirio.recorder.sdb.SectionDatabase;

/**
 * Section 1 of the security database: the user accounts (one "[1,<slot>]" record each) and the
 * account editor. Row 0 picks the account, rows 1 to 40 are its items (UserAccount.getItem),
 * rows 41 to 44 add a named user (name, password, Add) and delete the picked one. getValue(p)
 * is permission p of the logged-in user.
 */
public class UserSection extends SectionBase {
    /**
     * Upper bound on the account array length, checked both when loading records and when adding
     * users, so slots run from 0 to 53.
     */
    public static final int MAX_ACCOUNTS = 54;
    private static final int ACCOUNT_ROWS = 40;
    /**
     * The extra rows follow the account rows: 41 is the name, 42 the password, 43 Add and 44
     * Delete, so getSize is 45.
     */
    private static final int ROW_NEW_NAME = ACCOUNT_ROWS + 1;
    private static final int ROW_NEW_PASSWORD = ACCOUNT_ROWS + 2;
    private static final int ROW_ADD = ACCOUNT_ROWS + 3;
    private static final int ROW_DELETE = ACCOUNT_ROWS + 4;

    public UserAccountList list;
    public String loginName = "";
    public String loginPassword = "";
    public int selected = 1;
    public String newUserName = "";
    public String newUserPassword = "";
    /**
     * The account array as it was before the first add or delete since the last commit or discard;
     * null while no such change is pending.
     */
    private UserAccount[] backup;
    private int backupCurrent;
    /**
     * Login names of deleted users, kept for the audit trail until commit or discard.
     */
    private Vector removed = new Vector();

    public UserSection(SectionDatabase database) {
        super(database);
        list = new UserAccountList(SecurityDatabase.instance);
    }

    public String keyName() {
        return "UserAccountsSection";
    }

    public boolean load(Vector record) {
        int slot;
        try {
            // The slot number is the second field of the record's first line; a missing or
            // unparsable field marks the record unrecognised.
            slot = NumberParser.parse((StringBuffer) ((Vector) record.elementAt(0)).elementAt(1));
        } catch (RuntimeException e) {
            return true;
        }
        if (slot < 0 || slot >= MAX_ACCOUNTS)
            return true;
        // Records may come in any slot order; missing slots are filled with fresh accounts, e.g.
        // slot 6 with four accounts appends slots 4, 5 and 6.
        while (list.accounts.length <= slot)
            append(new UserAccount(list.accounts.length, list));
        return list.accounts[slot].parseAccessData(record);
    }

    public void write(Output o) throws IOException, SecurityException {
        for (int i = 0; i < list.accounts.length; i++)
            list.accounts[i].writeTo(o);
    }

    private void append(UserAccount account) {
        // A new array is built rather than the old one changed in place, so a backup holding the
        // old array reference keeps its contents.
        UserAccount[] grown = new UserAccount[list.accounts.length + 1];
        System.arraycopy(list.accounts, 0, grown, 0, list.accounts.length);
        grown[list.accounts.length] = account;
        list.accounts = grown;
    }

    private boolean may(int permission) {
        try {
            // Any SecurityException from the lookup is read as not permitted.
            return ((Boolean) list.getCurrentPermission(permission)).booleanValue();
        } catch (SecurityException e) {
            return false;
        }
    }

    /**
     * The account the editor shows: any account for a user who may edit all accounts, else the
     * logged-in user's own.
     */
    private int editedSlot() {
        int slot = may(16) ? selected : UserAccountList.currentUserIndex;
        // Slot 0 and out-of-range values fall back to slot 1, e.g. nobody logged in and no
        // permission 16 gives slot 1.
        return slot > 0 && slot < list.accounts.length ? slot : 1;
    }

    public int getSize() {
        return ROW_DELETE + 1;
    }

    public ListItem getItem(int row) throws SecurityMessageException {
        ListItem item;
        boolean admin = may(16);
        int slot = editedSlot();
        if (row == 0) {
            // Slot 0 is left out of the choice list, so a list position is the slot minus one.
            IdListEntry[] names = new IdListEntry[list.accounts.length - 1];
            for (int i = 1; i < list.accounts.length; i++)
                names[i - 1] = IdListEntry.create(list.accounts[i].getUserId(), i);
            IdList users = new IdList(names);
            users.setSelectedIndex(slot - 1);
            item = ListItem.create(this, row, users, Messages.get("accessUserItemKey"), admin ? OptionState.EDITABLE : OptionState.READ_ONLY, ItemType.LIST, false, 20);
        } else if (row <= ACCOUNT_ROWS) {
            // Account items are numbered from 0, so row 1 is item 0; the item is re-owned so its
            // edits come back to this section under this section's row.
            item = list.accounts[slot].getItem(row - 1);
            item.setOwner(this);
            item.setRow(row);
        } else if (row == ROW_NEW_NAME) {
            item = ListItem.create(this, row, newUserName, Messages.get("accessNewUserItemKey"), admin ? OptionState.EDITABLE : OptionState.HIDDEN, ItemType.TEXT, false, 20);
            item.getEditor().autoUpperCase = false;
        } else if (row == ROW_NEW_PASSWORD) {
            item = ListItem.create(this, row, newUserPassword, Messages.get("accessPasswordItemKey"), admin ? OptionState.WRITE_ONLY : OptionState.HIDDEN, ItemType.PASSWORD, false, 20);
        } else if (row == ROW_ADD) {
            item = ListItem.create(this, row, Boolean.FALSE, Messages.get("accessAddUserKey"), admin ? OptionState.ENABLED : OptionState.HIDDEN, ItemType.BUTTON, false, -1);
        } else if (row == ROW_DELETE) {
            // Only named users (slot 4 and above) get a Delete button, matching the check in
            // deleteUser.
            item = ListItem.create(this, row, Boolean.FALSE, Messages.get("accessDeleteUserKey"), admin && slot >= 4 ? OptionState.ENABLED : OptionState.HIDDEN, ItemType.BUTTON, false, -1);
        } else {
            throw new SecurityException(3);
        }
        return item;
    }

    /**
     * Edits from the view; a row that is not editable for the logged-in user is refused.
     */
    public void setOptionValue(Object value, int row) throws SecurityException {
        if (row < 0 || row >= getSize())
            throw new SecurityException(3);
        OptionState state;
        try {
            // Editability is judged from the same item the view shows, for the current user and
            // edited slot; the item is released once its state is read.
            ListItem item = getItem(row);
            state = item.getState();
            ListItem.release(item);
        } catch (SecurityException e) {
            throw e;
        } catch (SecurityMessageException e) {
            throw new SecurityException(e.getMessage());
        }
        // Checked before any change, so a read-only or hidden row leaves everything as it was.
        if (!state.isEditable())
            throw new SecurityException(28);
        if (row == 0)
            selected = ((IdList) value).getSelectedId();
        else if (row <= ACCOUNT_ROWS)
            list.accounts[editedSlot()].setValue(value, row - 1);
        else if (row == ROW_NEW_NAME)
            newUserName = value.toString().trim();
        else if (row == ROW_NEW_PASSWORD)
            newUserPassword = value.toString();
        else if (row == ROW_ADD)
            addUser(newUserName, newUserPassword);
        else
            deleteUser(editedSlot());
    }

    /**
     * Adds a named user in the next slot; the name must be new and the password long enough.
     */
    public void addUser(String name, String password) throws SecurityException {
        // The checks run in this order, so an empty name is reported before a duplicate, and a
        // duplicate before a full list.
        if (name.length() == 0)
            throw new SecurityException(14);
        if (list.find(name) >= 0)
            throw new SecurityException(16);
        if (list.accounts.length >= MAX_ACCOUNTS)
            throw new SecurityException(4);
        // The new account's slot is the current array length, e.g. 6 accounts give slot 6.
        UserAccount account = new UserAccount(list.accounts.length, list, name, name, "", password, null);
        // The backup is taken before append, so it holds the array without the new account.
        keepBackup();
        append(account);
        selected = account.userIndex;
        newUserName = "";
        newUserPassword = "";
    }

    /**
     * Removes a named user (slot 4 and above); later slots move down one. The logged-in user
     * cannot remove their own account.
     */
    public void deleteUser(int slot) throws SecurityException {
        // Slots 0 to 3 are the fixed levels and cannot be removed, and the logged-in user's own
        // slot is refused.
        if (slot < 4 || slot >= list.accounts.length || slot == UserAccountList.currentUserIndex)
            throw new SecurityException(28);
        keepBackup();
        removed.addElement(list.accounts[slot].getUserId());
        UserAccount[] shrunk = new UserAccount[list.accounts.length - 1];
        // Copies every other account and renumbers it, e.g. deleting slot 5 of 7 moves slot 6 to
        // 5.
        for (int i = 0, j = 0; i < list.accounts.length; i++) {
            if (i == slot)
                continue;
            shrunk[j] = list.accounts[i];
            shrunk[j].setUserIndex(j);
            j++;
        }
        list.accounts = shrunk;
        // Keeps the logged-in user pointing at the same account after the shift.
        if (UserAccountList.currentUserIndex > slot)
            UserAccountList.currentUserIndex--;
        selected = 1;
    }

    private void keepBackup() {
        // Only the first structural change is kept, so discarding after several adds and deletes
        // returns to the state before all of them.
        if (backup == null) {
            backup = list.accounts;
            backupCurrent = UserAccountList.currentUserIndex;
        }
    }

    public boolean edited() {
        // A pending add or delete counts as an edit even when no account has field changes.
        if (backup != null)
            return true;
        for (int i = 0; i < list.accounts.length; i++) {
            if (list.accounts[i].hasChanges())
                return true;
        }
        return false;
    }

    /**
     * Checks every pending account edit (password rules, unique remote names).
     */
    public void updateFromValues() throws SecurityException {
        for (int i = 0; i < list.accounts.length; i++)
            list.accounts[i].validatePending();
    }

    public void writeAudit(Callback t) throws SecurityException {
        // Deleted users are reported first, then each account with pending field changes writes
        // its own lines.
        for (int i = 0; i < removed.size(); i++)
            t.add(removed.elementAt(i) + ") " + Messages.get("auditTrailUserDeletedKey"));
        for (int i = 0; i < list.accounts.length; i++) {
            if (list.accounts[i].hasChanges())
                list.accounts[i].writeAuditTrail(t);
        }
    }

    public void commitChanges() throws SecurityException {
        for (int i = 0; i < list.accounts.length; i++)
            list.accounts[i].commitPending();
        // Clearing the backup makes the adds and deletes permanent.
        backup = null;
        removed.removeAllElements();
    }

    public void discardEdits() {
        if (backup != null) {
            list.accounts = backup;
            // deleteUser renumbers the same account objects the backup holds, so each index is
            // reset to its position in the restored array.
            for (int i = 0; i < backup.length; i++)
                backup[i].setUserIndex(i);
            UserAccountList.currentUserIndex = backupCurrent;
            backup = null;
            removed.removeAllElements();
        }
        for (int i = 0; i < list.accounts.length; i++)
            list.accounts[i].discardPending();
        newUserName = "";
        newUserPassword = "";
    }

    public Object getValue(int permission) throws SecurityException {
        return list.getCurrentPermission(permission);
    }

    /**
     * Shown to users who may edit all accounts or their own password.
     */
    public boolean visible() {
        return may(16) || may(2);
    }

    public String getUserName() {
        return loginName;
    }

    public String getPassword() {
        return loginPassword;
    }

    /**
     * The number of named users (slots 4 and above).
     */
    public int getUserCount() {
        // Slots 0 to 3 are created by the list and cannot be deleted, so a list holding only them
        // gives 0.
        return list.accounts.length - 4;
    }

    public UserAccount getLevel(int slot) {
        return list.accounts[slot];
    }

    /**
     * Sets a field of the slot's account from the password popup: a password set there is the
     * user's own choice, so its age starts now.
     */
    public void setField(Object value, int field, int slot) throws SecurityException {
        list.accounts[slot].setValue(value, field);
        if (field == 1)
            list.accounts[slot].touchPending(true);
    }

    /**
     * Sets the account-disabled permission of the slot.
     */
    public void setFlag(Boolean disabled, int slot) throws SecurityException {
        list.accounts[slot].setValue(disabled, 7);
    }

    public String getName(int slot) {
        return list.accounts[slot].getUserId();
    }
}
