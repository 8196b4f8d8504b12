/*
 * Shows the LoginSection screen of a SecurityFixture database in a ViewContext and works its
 * fields with hand-dispatched events. One user is chosen, the password is entered, and Log in and
 * Log out are pressed. The test checks who is logged in and whether Log out is enabled.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import org.junit.Test;

/**
 * The login page as the configuration menu shows it: a user choice, a password kept as typed,
 * and Log in / Log out buttons.
 */
public class LoginPageViewTest {
    /**
     * Each row is a Container whose second child is the field: row 0 is the user Choice, row 1 the
     * password, row 2 Log in and row 3 Log out.
     */
    private static Component field(Container target, int row) {
        return ((Container) target.getComponent(row)).getComponent(1);
    }

    private static void press(Component c) {
        // Delivers the ActionEvent straight to the component's listeners, without a real click.
        c.dispatchEvent(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, ""));
    }

    @Test
    public void buttonsLogTheChosenUserInAndOut() throws Exception {
        SecurityFixture f = new SecurityFixture();
        f.addUser("dora", "Dora-pw1");
        // Nobody is logged in at the start, so Log out begins disabled.
        LoginHandler.logout();
        Panel target = new Panel();
        ViewContext vc = new ViewContext(null);
        vc.show(f.dbm.getParameterScreenContext("LoginSection"), target);
        Choice user = (Choice) field(target, 0);
        TextField password = (TextField) field(target, 1);
        assertTrue(field(target, 2) instanceof Button);
        assertFalse(field(target, 3).isEnabled());

        user.select("dora");
        // Choice.select fires no ItemEvent, so the event is dispatched by hand for the view to see
        // the choice.
        user.dispatchEvent(new ItemEvent(user, ItemEvent.ITEM_STATE_CHANGED, "dora", ItemEvent.SELECTED));
        password.setText("Dora-pw1");
        press(password);
        // Enter clears the field, yet the Log in press that follows succeeds, so the view keeps
        // the typed password itself.
        assertEquals("", password.getText());
        press(field(target, 2));
        assertTrue(LoginHandler.isUserLoggedIn("dora"));
        assertTrue(field(target, 3).isEnabled());

        press(field(target, 3));
        // Logging out sets the current user index back to 0.
        assertEquals(0, UserAccountList.currentUserIndex);
        vc.close();
    }
}
