/*
 * Holds the security policy as an array of values indexed by row, with KEYS, LABELS and MAXIMA
 * giving each row's file key, label key and upper bound. setOptionValue puts edits into a pending
 * copy, and getValue and getItem show that copy. edited and writeAudit compare the copy against
 * values. commitChanges makes the copy current and tells the static listeners the level, while
 * discardEdits drops it. load parses record lines by key and write emits them back in row order.
 * The listeners, the posted message and the instance used for the level are static, so they are
 * shared program-wide.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import mivirio.recorder.sdb.SectionDatabase;

/**
 * Section 2 of the security database: the security policy. Rows (and getValue indexes):
 * 0 security level (0-2), 1 signature required, 2 authorisation required, 3 settings writable,
 * 4 passwords stored encrypted, 5 minimum password length, 6 password expiry (days, 0 = never),
 * 7 failed logins before lockout (0 = off), 8 expired password may be changed at login,
 * 9 security manager enabled, 10 option code. The security manager (level 2, enabled,
 * signatures) needs the installed SECURITY_MANAGER option; without it the level is at most 1.
 * Listeners are told the level whenever the policy is committed; the last security message
 * posted (e.g. an account locked out) is kept for the page manager.
 */
public class SecurityManagerState extends SectionBase {
    /**
     * KEYS, LABELS, MAXIMA and values are parallel arrays of eleven entries each, indexed by row.
     */
    private static final String[] KEYS = { "LV", "SG", "AU", "WR", "EN", "ML", "PE", "MF", "XC", "SM", "OC" };
    private static final String[] LABELS = { "securityLevelItemKey", "signatureRequiredItemKey", "authorisationRequiredItemKey", "securityWritableItemKey", "passwordEncryptionItemKey", "minPasswordLengthItemKey", "passwordExpiryItemKey", "maxFailedLoginsItemKey", "expiredPasswordChangeItemKey", "securityManagerItemKey", "optionCodeItemKey" };
    /**
     * The inclusive upper bound for Integer rows and the maximum length for the String row;
     * Boolean rows carry 0 and never read it.
     */
    private static final int[] MAXIMA = { 2, 0, 0, 0, 0, 20, 999, 99, 0, 0, 20 };

    /**
     * Shared by every instance; addListener skips a listener already present, so each one is told
     * once per commit.
     */
    private static final Vector listeners = new Vector();
    private static String messageKey = "";
    private static String messageText = "";

    /**
     * Defaults until load replaces entries; each slot's type (Integer, Boolean or String) decides
     * how loading and editing read text for that row.
     */
    public Object[] values = { new Integer(0), Boolean.FALSE, Boolean.FALSE, Boolean.TRUE, Boolean.TRUE, new Integer(4), new Integer(0), new Integer(5), Boolean.TRUE, Boolean.TRUE, "" };
    /**
     * Null while there are no edits, otherwise a full copy of values with the edits applied.
     */
    public Object[] pending;

    public SecurityManagerState(SectionDatabase database) {
        super(database);
    }

    public String keyName() {
        return "SecurityManagerSection";
    }

    public static void addListener(SecurityListener listener) {
        if (!listeners.contains(listener))
            listeners.addElement(listener);
    }

    public static String getMessageKey() {
        return messageKey;
    }

    public static String getMessageText() {
        return messageText;
    }

    /**
     * Keeps a security message for the page manager; an empty key means none.
     */
    public static void post(String key, String text) {
        messageKey = key;
        messageText = text;
    }

    /**
     * Tells every listener the security level now in force.
     */
    private static void announceLevel() {
        int level = getSecurityLevel();
        for (int i = 0; i < listeners.size(); i++)
            ((SecurityListener) listeners.elementAt(i)).setSecurityLevel(level);
    }

    private static SecurityManagerState current() {
        // The static level reads the instance the security database holds as its sectionWriter;
        // with no database the level is 0.
        return SecurityDatabase.instance == null ? null : SecurityDatabase.instance.sectionWriter;
    }

    /**
     * 0, 1 or 2; 2 only with the security manager installed.
     */
    public static int getSecurityLevel() {
        SecurityManagerState s = current();
        if (s == null)
            return 0;
        int level = ((Integer) s.values[0]).intValue();
        // For example, a stored level of 2 without the security manager installed gives min(2, 1)
        // = 1.
        return InstalledFeatures.hasSecurityManager() ? level : Math.min(level, 1);
    }

    private boolean flag(int i) {
        return ((Boolean) values[i]).booleanValue();
    }

    public boolean isEnabled() {
        return flag(9) && InstalledFeatures.hasSecurityManager();
    }

    public boolean isWritable() {
        return flag(3);
    }

    public boolean isSignatureRequired() {
        return isEnabled() && flag(1);
    }

    public boolean isAuthorisationRequired() {
        return isEnabled() && flag(2);
    }

    public boolean isPasswordEncryptionEnabled() {
        return flag(4);
    }

    public boolean allowExpiredPasswordChange() {
        return flag(8);
    }

    /**
     * In milliseconds; "never" is a period no password time can reach.
     */
    public long getPasswordExpiryPeriod() {
        int days = ((Integer) values[6]).intValue();
        // The L suffix keeps the product in long: 90 days gives 7,776,000,000 ms, which would
        // overflow an int.
        return days == 0 ? Long.MAX_VALUE / 4 : days * 86400000L;
    }

    public int getMaxFailedLogins() {
        return ((Integer) values[7]).intValue();
    }

    public String getOptionCode() {
        return (String) values[10];
    }

    public Object getValue(int row) throws SecurityException {
        if (row < 0 || row >= values.length)
            throw new SecurityException(3);
        // Reads see the pending edit when there is one, so the editor shows values not yet
        // accepted.
        return pending != null ? pending[row] : values[row];
    }

    public int getSize() {
        return values.length;
    }

    private boolean mayEdit() {
        try {
            // Editing needs both database value (1, 16) and the writable policy flag; a failing
            // lookup counts as not allowed, which also hides the section.
            return ((Boolean) database.getDataValue(1, 16)).booleanValue() && isWritable();
        } catch (SecurityException e) {
            return false;
        }
    }

    public boolean visible() {
        return mayEdit();
    }

    public ListItem getItem(int row) throws SecurityMessageException {
        Object value = getValue(row);
        // The editor kind follows the value's type; check boxes get width 1 and the others 4.
        ItemType type = value instanceof Boolean ? ItemType.CHECKBOX : (value instanceof Integer ? ItemType.NUMBER : ItemType.TEXT);
        boolean changed = pending != null && !pending[row].equals(values[row]);
        ListItem item = ListItem.create(this, row, value, Messages.get(LABELS[row]), mayEdit() ? OptionState.EDITABLE : OptionState.READ_ONLY, type, changed, type == ItemType.CHECKBOX ? 1 : 4);
        item.getEditor().autoUpperCase = false;
        return item;
    }

    public void setOptionValue(Object value, int row) throws SecurityException {
        if (row < 0 || row >= values.length)
            throw new SecurityException(3);
        if (!mayEdit())
            throw new SecurityException(28);
        Object v;
        if (values[row] instanceof Boolean) {
            // Text counts as true only when it is "1" or "true" in any case; anything else is
            // false.
            v = value instanceof Boolean ? value : Boolean.valueOf("1".equals(value.toString()) || "true".equalsIgnoreCase(value.toString()));
        } else if (values[row] instanceof Integer) {
            int n;
            try {
                n = Integer.parseInt(value.toString().trim());
            } catch (NumberFormatException e) {
                throw new SecurityException(4);
            }
            // For example, row 5 (minimum password length) accepts 0 to 20, while "21" or "abc"
            // throws with code 4.
            if (n < 0 || n > MAXIMA[row])
                throw new SecurityException(4);
            v = new Integer(n);
        } else {
            v = value.toString().trim();
            // For the option code row, MAXIMA limits the text to 20 characters after trimming.
            if (((String) v).length() > MAXIMA[row])
                throw new SecurityException(4);
        }
        // The first edit copies every value, so rows not edited keep their current values in the
        // copy.
        if (pending == null)
            pending = (Object[]) values.clone();
        pending[row] = v;
    }

    public boolean edited() {
        if (pending == null)
            return false;
        // Rows are compared with equals, so an edit set back to its original value counts as no
        // change.
        for (int i = 0; i < values.length; i++) {
            if (!pending[i].equals(values[i]))
                return true;
        }
        return false;
    }

    public void writeAudit(Callback t) throws SecurityException {
        if (pending == null)
            return;
        for (int i = 0; i < values.length; i++) {
            if (!pending[i].equals(values[i]))
                t.add(Messages.get(keyName()) + ") " + Messages.get(LABELS[i]) + " " + pending[i] + " " + Messages.get("auditTrailWasKey") + " " + values[i]);
        }
    }

    public void commitChanges() throws SecurityException {
        // After the copy replaces values, pending is cleared so the next edit starts a fresh copy.
        if (pending != null)
            values = pending;
        pending = null;
        // Listeners are told on every commit, even when nothing changed.
        announceLevel();
    }

    public void discardEdits() {
        pending = null;
    }

    /**
     * Lines "<key>,<value>" after the "[2" header; an unknown key or bad value is reported.
     */
    public boolean load(Vector record) {
        boolean unrecognised = false;
        for (int l = 1; l < record.size(); l++) {
            Vector line = (Vector) record.elementAt(l);
            int i = 0;
            while (i < KEYS.length && !KEYS[i].equals(line.elementAt(0).toString()))
                i++;
            // An unknown key or a line without a value is flagged and skipped, and the row keeps
            // its current value.
            if (i == KEYS.length || line.size() < 2) {
                unrecognised = true;
                continue;
            }
            String text = line.elementAt(1).toString();
            try {
                if (values[i] instanceof Boolean)
                    values[i] = Boolean.valueOf(text.equals("1"));
                else if (values[i] instanceof Integer)
                    values[i] = new Integer(Math.max(0, Math.min(MAXIMA[i], Integer.parseInt(text))));
                else
                    values[i] = text;
            } catch (NumberFormatException e) {
                unrecognised = true;
            }
        }
        return unrecognised;
    }

    public void write(Output o) throws IOException, SecurityException {
        // The header "[2" is followed by one key/value line per row in KEYS order, which load
        // matches back by key.
        o.write("[2");
        o.endLine();
        for (int i = 0; i < KEYS.length; i++) {
            o.write(KEYS[i]);
            o.write(values[i]);
            o.endLine();
        }
    }
}
