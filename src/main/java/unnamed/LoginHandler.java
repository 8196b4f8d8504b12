package unnamed;

import java.util.Vector;

/**
 * Logs users in and out. A wrong password counts towards the account's lockout; an expired
 * password refuses the login unless changing an expired password is allowed, in which case the
 * login goes ahead and the password must be changed at once.
 */
public final class LoginHandler {
    private LoginHandler() {
    }

    private static UserSection users() {
        return SecurityDatabase.instance.userSection;
    }

    public static void login(String user, String password) throws SecurityException {
        if (AccessSection.isDialogActive())
            throw new SecurityException(8);
        int slot = users().list.find(user);
        // A result of 0 or below is refused in the same way as an unknown user.
        if (slot <= 0)
            throw new SecurityException(13);
        UserAccount account = users().list.accounts[slot];
        SecurityManagerState policy = SecurityDatabase.instance.sectionWriter;
        long changed = account.getLastChangeTime();
        // A change time of 0 never expires. Expiry is worked out before the password check, so a
        // wrong password on an expired account can report 12.
        boolean expired = changed != 0 && changed + policy.getPasswordExpiryPeriod() < Clock.now();
        if (!account.checkPassword(password, true)) {
            // A wrong password counts as an attempt; when that disables the account, a message is
            // posted and 11 thrown.
            if (account.checkLoginAttempts(true)) {
                SecurityManagerState.post("accessDisabledMessage", account.getDisplayName());
                throw new SecurityException(11);
            }
            // 12 only when expired passwords may not be changed; otherwise 13, the same as for an
            // unknown user.
            throw new SecurityException(expired && !policy.allowExpiredPasswordChange() ? 12 : 13);
        }
        account.checkLoginAttempts(false);
        setLogin(slot, user, password, true);
        audit(account, "auditTrailLoginKey");
        // The bridge's host window is told who is logged in.
        if (Config.isDualTrend)
            mivirio.recorder.BridgeActiveXJNI.getInstance().loginSucceeded(user);
        // The user is already logged in here and must change the password at once.
        if (expired)
            SecuritySession.requestPasswordChange(slot);
    }

    public static void logout() {
        if (AccessSection.isDialogActive())
            return;
        int slot = UserAccountList.currentUserIndex;
        // The bounds check only guards the audit line; the login is cleared whatever the slot.
        if (slot > 0 && slot < users().list.accounts.length)
            audit(users().list.accounts[slot], "auditTrailLogoutKey");
        // Logging out is a login to slot 0 with an empty name and password.
        setLogin(0, "", "", true);
    }

    public static boolean isUserLoggedIn(String user) {
        int slot = UserAccountList.currentUserIndex;
        return slot > 0 && slot < users().list.accounts.length && users().getName(slot).equals(user);
    }

    /**
     * Makes slot the logged-in user; notify tells the user listeners before and after.
     */
    static void setLogin(int slot, String name, String password, boolean notify) {
        // Listeners hear userChanging before any field changes and userChanged after all of them.
        Vector listeners = SecuritySession.listeners();
        if (notify) {
            for (int i = 0; i < listeners.size(); i++)
                ((UserListener) listeners.elementAt(i)).userChanging();
        }
        UserAccountList.currentUserIndex = slot;
        users().loginName = name;
        users().loginPassword = password;
        CurrentUser.level = slot;
        if (notify) {
            for (int i = 0; i < listeners.size(); i++)
                ((UserListener) listeners.elementAt(i)).userChanged();
        }
    }

    private static void audit(UserAccount account, String key) {
        Callback audit = Callback.getInstance();
        if (audit != null) {
            audit.add(account.getUserId() + ") " + Messages.get(key));
            audit.commit();
            // Released after the commit; a callback is fetched again for each audit line.
            audit.release();
        }
    }
}
