package unnamed;

/**
 * A form that collects a new password and its retyped copy (items 0 and 1) into input, and
 * checks them against an account before they are stored.
 */
public abstract class ItemView implements ScreenItemHost, Killable {
    public static class Input {
        public String primary = "";
        public String secondary = "";
    }

    public Input input = new Input();

    public int itemCount() {
        return 2;
    }

    public ViewDescriptor getViewDescriptor(int i) {
        // Both items are write-only password fields 20 wide; only the label key differs between
        // item 0 and item 1.
        return ViewDescriptor.create(ItemType.PASSWORD, "", Messages.get(i == 0 ? "accessPasswordItemKey" : "accessRetypePasswordItemKey"), i == 0 ? input.primary : input.secondary, "", OptionState.WRITE_ONLY, false, 20);
    }

    public void setValue(int i, Object value) throws SecurityMessageException {
        // A null value clears the entry rather than storing null, so the fields are never null
        // when checkLevel compares them.
        String s = value == null ? "" : value.toString();
        if (i == 0)
            input.primary = s;
        else if (i == 1)
            input.secondary = s;
        else
            throw new SecurityException(4);
    }

    /**
     * True when the entered password may be given to the account: it must be an account that
     * holds a password, the two entries must match and meet the minimum length.
     */
    public boolean checkLevel(UserAccount account) throws SecurityMessageException {
        if (account == null)
            throw new SecurityException(14);
        // Slots 0 and 3 give false without an exception, before the two entries are compared.
        if (account.userIndex == 0 || account.userIndex == 3)
            return false;
        if (!input.primary.equals(input.secondary))
            throw new SecurityException(9);
        // The minimum length is setting 5 of the policy, read at each check; that setting must
        // hold an Integer.
        int minLength = ((Integer) account.owner.database.sectionWriter.getValue(5)).intValue();
        if (input.primary.length() < minLength)
            throw new SecurityException(10);
        return true;
    }

    /**
     * Forgets what was entered.
     */
    public void kill() {
        input.primary = "";
        input.secondary = "";
    }
}
