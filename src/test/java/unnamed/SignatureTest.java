package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Test;

/**
 * Signature and authorisation before guarded actions.
 */
public class SignatureTest {
    private boolean ran;

    /**
     * The tests switch the security manager on through a static call, so it is turned off after
     * each one or the next test would start with it on.
     */
    @After
    public void reset() {
        InstalledFeatures.setSecurityManager(false);
    }

    /**
     * Returns 0 when confirm goes through and otherwise the refusal's error code, so each step
     * below can assert on one number.
     */
    private int confirmError(AuthorisationDialog d) {
        try {
            d.confirm();
            return 0;
        } catch (SecurityMessageException e) {
            return ((SecurityException) e).errorCode;
        }
    }

    @Test
    public void noSignatureNeededWithoutTheSecurityManager() throws Exception {
        SecurityFixture f = new SecurityFixture();
        f.security.sectionWriter.values[1] = Boolean.TRUE;
        // With the security manager off, the dialog must run the callback and return 4 even though
        // a signature is marked as required.
        assertEquals(4, SecurityDatabase.showDialogFull("t", "m", new ConfirmCallback() {
            public void confirmed() {
                ran = true;
            }
        }, f.security.sectionWriter.isSignatureRequired(), false));
        assertTrue(ran);
    }

    @Test
    public void engineerPasswordMustBeSetUnderTheSecurityManager() throws Exception {
        SecurityFixture f = new SecurityFixture();
        assertFalse(SecuritySession.isLoginPending());
        InstalledFeatures.setSecurityManager(true);
        // Turning the manager on leaves a login pending until the engineer password is set.
        assertTrue(SecuritySession.isLoginPending());
        f.users.setField("eng1pass", 1, 2);
        f.users.setField("eng1pass", 2, 2);
        // The password only counts once the security database accepts the changes.
        f.dbm.getSecurityDb().acceptChanges();
        assertFalse(SecuritySession.isLoginPending());
    }

    @Test
    public void signerNeedsPasswordAndSigningPermission() throws Exception {
        SecurityFixture f = new SecurityFixture();
        InstalledFeatures.setSecurityManager(true);
        f.addUser("HANK", "hankpass");
        AuthorisationDialog d = new AuthorisationDialog(null, f.dbm, f.security, "menuNew", new ConfirmCallback() {
            public void confirmed() {
                ran = true;
            }
        }, true, true, false);
        d.signer.select("HANK");
        d.signerPassword.setText("hankpass");
        // HANK gives the right password but is still refused.
        assertEquals(28, confirmError(d));
        d.signer.select(f.users.getName(2));
        d.signerPassword.setText("wrong");
        // A wrong password is refused and counted against that account.
        assertEquals(13, confirmError(d));
        assertEquals(1, f.users.list.accounts[2].failedLogins);
        d.signerPassword.setText("");
        d.authoriser.select(f.users.getName(2));
        assertEquals(23, confirmError(d));
        assertEquals(2, d.getResult());
        // The test relies on addUser having placed HANK at account 4. This committed right is the
        // only change before the confirm below passes.
        f.users.list.accounts[4].committed.access[20] = true;
        d.authoriser.select("HANK");
        d.authoriserPassword.setText("hankpass");
        assertEquals(0, confirmError(d));
        assertEquals(4, d.getResult());
        assertTrue(ran);
        if (f.users.list.accounts[2].failedLogins != 0)
            fail("a passed signature clears the failed count");
    }
}
