package unnamed;

/**
 * Describes one screen item: its kind, label, current value, units and state. flag is the
 * kind's own switch (overwrite check for file items, multiple selection for lists); immediate
 * items hand each change to their host at once; confirm asks before a button press is handed on.
 */
public class ViewDescriptor {
    public ItemType type;
    public String mnemonic;
    public String label;
    public Object value;
    public String units;
    public OptionState state;
    public boolean flag;
    public int width;
    public boolean immediate = true;
    public boolean confirm = false;

    /**
     * Leaves immediate true and confirm false, the field defaults. Use the longer form to change
     * either of them.
     */
    public static ViewDescriptor create(ItemType type, String mnemonic, String label, Object value, String units, OptionState state, boolean flag, int width) {
        ViewDescriptor d = new ViewDescriptor();
        d.type = type;
        d.mnemonic = mnemonic;
        d.label = label;
        d.value = value;
        d.units = units;
        d.state = state;
        d.flag = flag;
        d.width = width;
        return d;
    }

    public static ViewDescriptor create(ItemType type, String mnemonic, String label, Object value, String units, OptionState state, boolean flag, int width, boolean immediate, boolean confirm) {
        // Goes through the short form so both forms set the shared fields the same way. Only
        // immediate and confirm are then overridden.
        ViewDescriptor d = create(type, mnemonic, label, value, units, state, flag, width);
        d.immediate = immediate;
        d.confirm = confirm;
        return d;
    }
}
