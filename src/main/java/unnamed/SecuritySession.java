package unnamed;

import java.awt.EventQueue;
import java.util.Vector;

import mivirio.recorder.uip.MivirioUIClient;

/**
 * The login session of the security database. A login is pending while a password must be set
 * before work goes on: the initial engineer password when security is enabled and none is set,
 * or an expired password after login. completeLogin() opens the password popup for it.
 */
public class SecuritySession {
    private static final Vector listeners = new Vector();
    /**
     * -1 means no slot waits for a password change.
     */
    private static int pendingSlot = -1;
    /**
     * Stops a second popup while one is open; cleared when its edit ends.
     */
    private static boolean dialogOpen = false;

    public static void addListener(UserListener listener) {
        if (!listeners.contains(listener))
            listeners.addElement(listener);
    }

    static Vector listeners() {
        return listeners;
    }

    private static boolean needsEngineerPassword() {
        return SecurityDatabase.instance != null && SecurityDatabase.instance.userSection != null && SecurityDatabase.isEnabledFlag() && AccessSection.hasNoEngineerPassword();
    }

    public static boolean isLoginPending() {
        return pendingSlot >= 0 || needsEngineerPassword();
    }

    /**
     * The slot's password must be changed; done at once on the event thread, else at the next
     * completeLogin().
     */
    static void requestPasswordChange(int slot) {
        pendingSlot = slot;
        // Off the event thread only the request is stored; isLoginPending stays true until
        // completeLogin runs.
        if (EventQueue.isDispatchThread())
            SecurityDatabase.instance.getSession().completeLogin();
    }

    public void completeLogin() {
        if (dialogOpen)
            return;
        // A requested slot comes first; otherwise slot 2 is used when the engineer password is
        // missing.
        int slot = pendingSlot >= 0 ? pendingSlot : (needsEngineerPassword() ? 2 : -1);
        // The request is used up here; the engineer case is checked again on every call.
        pendingSlot = -1;
        if (slot < 0)
            return;
        SecurityDatabase security = SecurityDatabase.instance;
        ConfigSession edit = new ConfigSession(security.database) {
            public void endEdit() {
                super.endEdit();
                dialogOpen = false;
            }
        };
        SecurityPasswordDialog dialog = new SecurityPasswordDialog(MivirioUIClient.pageManager.window, security, security.userSection.getName(slot), edit, security, slot);
        // Set before show(), so a completeLogin while the popup is up returns at once.
        dialogOpen = true;
        dialog.getWindow().show();
    }
}
