/*
 * Edits accounts through the users section of a SecurityFixture and checks the result of accepting
 * them. setOptionValue writes a value into a row of the selected account. acceptError accepts the
 * pending changes, or rejects them and returns the error code. Some edits are refused at once with
 * a SecurityException, before any accept.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Test;

/**
 * Editing an account through the user section: password rules, permission gates and the
 * audit trail of an accepted edit.
 */
public class AccountEditTest {
    /**
     * Row indexes passed as the second argument of setOptionValue.
     */
    private static final int PASSWORD_ROW = 2;
    private static final int RETYPE_ROW = 3;

    @After
    public void reset() {
        // setAuditorLevel is a static call, so without this reset the level set by one test would
        // carry into the next.
        InstalledFeatures.setAuditorLevel(0);
    }

    /**
     * Returns 0 on success; on failure it rejects the changes first, so a later attempt in the
     * same test starts with no pending edits.
     */
    private static int acceptError(SecurityFixture f) throws Exception {
        try {
            f.dbm.getSecurityDb().acceptChanges(Callback.getInstance());
            return 0;
        } catch (SecurityException e) {
            f.dbm.getSecurityDb().rejectChanges();
            return e.errorCode;
        }
    }

    @Test
    public void passwordMustBeLongEnoughAndRetypedAlike() throws Exception {
        SecurityFixture f = new SecurityFixture();
        f.users.selected = 1;
        f.users.setOptionValue("ab", PASSWORD_ROW);
        f.users.setOptionValue("ab", RETYPE_ROW);
        // A two-letter password typed alike in both rows is refused with code 21.
        assertEquals(21, acceptError(f));
        f.users.setOptionValue("abcdef", PASSWORD_ROW);
        f.users.setOptionValue("abcdeg", RETYPE_ROW);
        // Passwords of the same length that differ in the retype row are refused with code 9.
        assertEquals(9, acceptError(f));
        // Neither rejected attempt changed the account, so its password is still the empty string.
        assertEquals("", f.users.list.accounts[1].getCurrentPassword());
    }

    @Test
    public void acceptedEditIsAudited() throws Exception {
        SecurityFixture f = new SecurityFixture();
        InstalledFeatures.setAuditorLevel(1);
        f.users.selected = 1;
        f.users.setOptionValue("opword1", PASSWORD_ROW);
        f.users.setOptionValue("opword1", RETYPE_ROW);
        f.users.setOptionValue(Boolean.FALSE, 8);
        assertEquals(0, acceptError(f));
        assertEquals("opword1", f.users.list.accounts[1].getCurrentPassword());
        // The audit section is section 6 of the security database; its first entry starts with the
        // edited user's name followed by ")".
        UserAuditSection audit = (UserAuditSection) f.dbm.getSecurityDb().getSections().elementAt(6);
        assertTrue(audit.getSize() > 0);
        assertTrue(audit.getItem(0).getValue().toString().startsWith(f.users.getName(1) + ")"));
    }

    @Test
    public void operatorCannotEditPermissions() throws Exception {
        SecurityFixture f = new SecurityFixture();
        f.addUser("FRED", "fredpass");
        LoginHandler.login("FRED", "fredpass");
        try {
            // Once FRED is logged in, both the permission row and the add-user row 41 throw code
            // 28 inside setOptionValue itself.
            f.users.setOptionValue(Boolean.TRUE, 1 + 7 + 16);
            fail("permission edited without permission 16");
        } catch (SecurityException e) {
            assertEquals(28, e.errorCode);
        }
        try {
            f.users.setOptionValue("GINA", 41);
            fail("user added without permission 16");
        } catch (SecurityException e) {
            assertEquals(28, e.errorCode);
        }
    }
}
