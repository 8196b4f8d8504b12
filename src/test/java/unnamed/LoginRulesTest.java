/*
 * Logs users of a SecurityFixture in through LoginHandler and checks the error code of each
 * attempt. The cases are lockout, a reset failure count, an expired password, the service
 * account's stored password and the engineer's password in local mode. The tests change static
 * settings for the security manager, local mode and offline mode, and reset() puts them back after
 * every test so later tests start alike.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;

/**
 * Login rules: lockout after failed logins, expired passwords, the service account's stored
 * password and the engineer's password in local mode.
 */
public class LoginRulesTest {
    @After
    public void reset() {
        InstalledFeatures.setSecurityManager(false);
        Config.localMode = false;
        Config.offline = true;
    }

    /**
     * Returns 0 on success, otherwise the SecurityException's code; these tests pair 13 with a
     * wrong password, 11 with a disabled account, 12 with an expired password and 10 with a length
     * rule.
     */
    private static int loginError(String user, String password) {
        try {
            LoginHandler.login(user, password);
            return 0;
        } catch (SecurityException e) {
            return e.errorCode;
        }
    }

    @Test
    public void wrongPasswordsLockTheAccountOut() throws Exception {
        SecurityFixture f = new SecurityFixture();
        // Policy value 7 is set to 3: the first two wrong passwords give 13, and the third gives
        // 11 and disables the account.
        f.security.sectionWriter.values[7] = new Integer(3);
        UserAccount bob = f.addUser("BOB", "bobpass1");
        LoginHandler.logout();
        assertEquals(13, loginError("BOB", "wrong"));
        assertEquals(13, loginError("BOB", "wrong"));
        assertEquals(11, loginError("BOB", "wrong"));
        assertTrue(bob.isAccessDisabled());
        // Once the account is disabled, even the right password gets 11.
        assertEquals(11, loginError("BOB", "bobpass1"));
        assertFalse(LoginHandler.isUserLoggedIn("BOB"));
    }

    @Test
    public void rightPasswordLogsInAndResetsTheCount() throws Exception {
        SecurityFixture f = new SecurityFixture();
        UserAccount carl = f.addUser("CARL", "carlpass");
        assertEquals(13, loginError("CARL", "nope"));
        assertEquals(0, loginError("CARL", "carlpass"));
        // One failure followed by a success leaves failedLogins at 0, and CurrentUser.level takes
        // the account's index.
        assertEquals(0, carl.failedLogins);
        assertTrue(LoginHandler.isUserLoggedIn("CARL"));
        assertEquals(carl.userIndex, CurrentUser.level);
    }

    @Test
    public void expiredPasswordRefusesLogin() throws Exception {
        SecurityFixture f = new SecurityFixture();
        InstalledFeatures.setSecurityManager(true);
        SecurityManagerState policy = f.security.sectionWriter;
        // The security manager is installed and these policy values are set, and the refusal below
        // follows from them.
        policy.values[0] = new Integer(2);
        policy.values[6] = new Integer(1);
        policy.values[8] = Boolean.FALSE;
        UserAccount dora = f.addUser("DORA", "dorapass");
        assertTrue("a new account's password time is recorded", dora.getLastChangeTime() > 0);
        // 86400000 ms is one day, so the password looks two days old and login is refused with 12;
        // stamping it with the current time lets the same password in.
        dora.committed.timeValue = Clock.now() - 2 * 86400000L;
        policy.values[7] = new Integer(0);
        // Online from here on, for the expiry check.
        Config.offline = false;
        assertEquals(12, loginError("DORA", "dorapass"));
        dora.committed.timeValue = Clock.now();
        assertEquals(0, loginError("DORA", "dorapass"));
    }

    @Test
    public void serviceNeedsItsStoredPassword() throws Exception {
        SecurityFixture f = new SecurityFixture();
        Calendar c = Calendar.getInstance();
        // Builds two digits per clock part, (tens + 1) % 10 then (units + 1) % 10; for example
        // hour 14 gives 1 + 1 = 2 and 15 % 10 = 5, so "25". Such a password must be refused.
        int[] parts = { c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH) + 1, c.get(Calendar.YEAR) };
        StringBuffer pw = new StringBuffer();
        for (int i = 0; i < parts.length; i++)
            pw.append((parts[i] / 10 + 1) % 10).append((parts[i] + 1) % 10);
        UserAccount service = f.users.list.accounts[3];
        assertFalse("no password follows the clock", service.checkPassword(pw.toString(), false));
        // With access[0] cleared, "99" is accepted for the service account.
        service.committed.access[0] = false; // enabled, as the config tool can set it
        assertTrue(service.checkPassword("99", false));
    }

    @Test
    public void engineerNeedsHisPasswordInLocalModeToo() throws Exception {
        SecurityFixture f = new SecurityFixture();
        UserAccount engineer = f.users.list.accounts[2];
        // The password is set on the committed record directly, without going through a change.
        engineer.committed.cPassword = "engpass1";
        Config.localMode = true; // the device is not in diagnostics mode
        assertFalse(engineer.checkPassword("anything", false));
        assertTrue(engineer.checkPassword("engpass1", false));
        try {
            // Construction throws code 10 for these arguments, so the length rule holds at
            // creation too.
            new UserAccount(5, f.users.list, "EVE", "EVE", "", "", null);
            fail("the minimum length applies");
        } catch (SecurityException e) {
            assertEquals(10, e.errorCode);
        }
    }
}
