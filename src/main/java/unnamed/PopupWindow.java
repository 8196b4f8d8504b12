package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

import mivirio.recorder.uip.MivirioUIClient;

/**
 * A popup over the main window holding one piece of content. Content that implements
 * ClosePolicy decides whether a button press may close the popup (e.g. a signature that does
 * not check out keeps it open).
 */
public class PopupWindow extends Popup {
    /**
     * Asked with the pressed button's bit (0 when none) before the popup closes.
     */
    public interface ClosePolicy {
        boolean canClose(int response);
    }

    public Component content;
    private boolean shuttingDown = false;

    public PopupWindow(MainFrame parent, String title, boolean modal) {
        // The main frame becomes the owner Frame of the popup window.
        super(parent, title, modal);
    }

    /**
     * A modal popup over the main window showing content; null when there is no main window.
     */
    public static PopupWindow create(Component content) {
        if (MivirioUIClient.pageManager == null || MivirioUIClient.pageManager.window == null)
            return null;
        PopupWindow popup = new PopupWindow(MivirioUIClient.pageManager.window, "", true);
        popup.content = content;
        Container area = popup.getContentArea();
        area.setLayout(new BorderLayout());
        area.add(content, BorderLayout.CENTER);
        return popup;
    }

    public static void release(PopupWindow popup) {
        if (popup != null)
            popup.dispose();
    }

    /**
     * A button press, timeout or close request ends here: content with a ClosePolicy may keep
     * the popup open.
     */
    public void close() {
        // getResponse consumes the pending bit: the policy sees a press once, and a second close
        // in the same showing passes 0. shuttingDown skips the policy.
        if (!shuttingDown && content instanceof ClosePolicy && !((ClosePolicy) content).canClose(getResponse()))
            return;
        super.close();
    }

    /**
     * Takes the popup down whatever its content says.
     */
    public void shutDown() {
        // Set before dispose, because dispose calls close while the popup is showing. The flag is
        // never reset, so the policy is not asked again.
        shuttingDown = true;
        dispose();
    }
}
