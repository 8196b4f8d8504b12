package unnamed;

import java.util.Vector;

import mivirio.recorder.sdb.SectionDatabase;

/**
 * Section 0 of the security database: the login page ("LoginSection"). Row 0 picks the user,
 * row 1 takes the password, rows 2 and 3 log in and out, row 4 shows who is logged in. The login
 * state itself is kept by the user section; nothing of it is stored in the file.
 */
public class AccessSection extends SectionBase {
    private static boolean dialogActive = false;

    public String user = "";
    public String password = "";

    public AccessSection(SectionDatabase database) {
        super(database);
    }

    public String keyName() {
        return "LoginSection";
    }

    private static UserSection users() {
        return SecurityDatabase.instance.userSection;
    }

    /**
     * A record for this section is never written, so any record found is not recognised.
     */
    public boolean load(Vector record) {
        return true;
    }

    public boolean showsHeader() {
        return false;
    }

    public static boolean hasNoEngineerPassword() {
        // True when the level 2 account has an empty current password.
        return users().getLevel(2).getCurrentPassword().length() == 0;
    }

    /**
     * While a signature prompt is up, nobody may log in or out from elsewhere.
     */
    public static void setDialogActive(boolean active) {
        dialogActive = active;
    }

    public static boolean isDialogActive() {
        return dialogActive;
    }

    /**
     * Takes the login over into a rebuilt database: kept only while the user still exists and
     * the password still checks out, else nobody is logged in.
     */
    public void restoreLogin(String name, String pw) {
        // An empty or null name skips the search and gives -1.
        int slot = name == null || name.length() == 0 ? -1 : users().list.find(name);
        boolean valid = false;
        // Slot 0 is the no-user login that logout falls back to, so only slots above 0 can keep a
        // login.
        if (slot > 0) {
            try {
                // A SecurityException from the check counts as a failed check, so the fallback
                // logs out instead of passing the exception on.
                valid = users().list.accounts[slot].checkPassword(pw, false);
            } catch (SecurityException e) {
                valid = false;
            }
        }
        if (valid)
            LoginHandler.setLogin(slot, name, pw, false);
        else
            LoginHandler.setLogin(0, "", "", false);
    }

    /**
     * Logs the slot in without a password check (open access with no users).
     */
    public void setLevel(int slot, String pw) {
        LoginHandler.setLogin(slot, users().getName(slot), pw, true);
    }

    public int getSize() {
        return 5;
    }

    public ListItem getItem(int row) throws SecurityMessageException {
        UserAccount[] accounts = users().list.accounts;
        switch (row) {
        case 0:
            // The list starts at account 1, so a list index is the slot minus one. If no entry
            // matches user, the first is selected.
            IdListEntry[] names = new IdListEntry[accounts.length - 1];
            int pick = 0;
            for (int i = 1; i < accounts.length; i++) {
                names[i - 1] = IdListEntry.create(accounts[i].getUserId(), i);
                if (accounts[i].getUserId().equals(user))
                    pick = i - 1;
            }
            IdList list = new IdList(names);
            list.setSelectedIndex(pick);
            return ListItem.create(this, row, list, Messages.get("accessUserItemKey"), OptionState.EDITABLE, ItemType.LIST, false, 20);
        case 1:
            return ListItem.create(this, row, password, Messages.get("accessPasswordItemKey"), OptionState.WRITE_ONLY, ItemType.PASSWORD, false, 20);
        case 2:
            return ListItem.create(this, row, Boolean.FALSE, Messages.get("loginButtonKey"), OptionState.ENABLED, ItemType.BUTTON, false, -1);
        case 3:
            // Logout is enabled only while a user above slot 0 is logged in.
            return ListItem.create(this, row, Boolean.FALSE, Messages.get("logoutButtonKey"), UserAccountList.currentUserIndex > 0 ? OptionState.ENABLED : OptionState.DISABLED, ItemType.BUTTON, false, -1);
        case 4:
            String current = UserAccountList.currentUserIndex > 0 ? accounts[UserAccountList.currentUserIndex].getDisplayName() : Messages.get("noUserLoggedInKey");
            return ListItem.create(this, row, current, Messages.get("currentUserItemKey"), OptionState.READ_ONLY, ItemType.TEXT, false, 20);
        default:
            // Rows outside 0 to 4.
            throw new SecurityException(3);
        }
    }

    public void setOptionValue(Object value, int row) throws SecurityException {
        switch (row) {
        case 0:
            user = ((IdList) value).getSelected().getName();
            break;
        case 1:
            password = value == null ? "" : value.toString();
            break;
        case 2:
            String entered = password;
            // The field is cleared before login, so the password is not kept whether login
            // succeeds or throws.
            password = "";
            if (user.length() == 0)
                user = users().getName(1);
            LoginHandler.login(user, entered);
            break;
        case 3:
            LoginHandler.logout();
            break;
        default:
            throw new SecurityException(3);
        }
    }
}
