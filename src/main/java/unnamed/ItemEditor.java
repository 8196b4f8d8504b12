/*
 * Builds one editing row for a screen item and keeps it in step with the host. The constructor
 * picks an AWT field by the descriptor's type, registers this object as its listener and fills it
 * through show(). Every user event reaches changed() or textValueChanged(), which set dirty. The
 * shared flags govern the later steps: dirty gates apply(), showing hides the field's own updates
 * from the listeners, and shownText lets focus loss tell a real edit from none. reload() re-reads
 * the descriptor from the host and shows it again.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.io.File;

/**
 * The editor of one item: a label, the field for the item's kind and its units. A change made
 * by the user is handed to the host as host.setValue(index, value): at once for immediate
 * items, else when apply() is called. apply() hands on only what the user changed since the
 * value was last shown or handed on, so committing a screen's edits re-runs no action.
 */
public class ItemEditor implements ActionListener, ItemListener, TextListener {
    public ViewDescriptor descriptor;
    public ScreenItemHost host;
    public int index;
    public Label label = new Label();
    public Label units = new Label();
    public Component field;
    public Container row;
    /**
     * True when the descriptor is not immediate, so changed() only marks the edit and leaves
     * sending it to apply().
     */
    public boolean deferred;
    public boolean dirty;

    private TextField text;
    private Checkbox check;
    private Choice choice;
    private FileChooserPanel file;
    private IdList list;
    /**
     * The text last shown or handed on; write-only and null values show as "".
     */
    private String shownText = "";
    /**
     * Set while show() fills the field, so the text events that filling raises are not taken as
     * user edits.
     */
    private boolean showing;

    public ItemEditor(ViewDescriptor d, ScreenItemHost host, int index) {
        this.descriptor = d;
        this.host = host;
        this.index = index;
        deferred = !d.immediate;
        if (d.type == ItemType.BUTTON) {
            Button b = new Button(d.label);
            b.addActionListener(this);
            field = b;
        } else if (d.type == ItemType.CHECKBOX) {
            check = new Checkbox();
            check.addItemListener(this);
            field = check;
        } else if (d.type == ItemType.LIST) {
            choice = new Choice();
            choice.addItemListener(this);
            field = choice;
        } else if (d.type == ItemType.OPEN_FILE || d.type == ItemType.SAVE_FILE) {
            file = new FileChooserPanel(d.type == ItemType.SAVE_FILE, d.flag, d.width, this);
            file.path.addTextListener(this);
            field = file;
        } else {
            // The column count is capped at 30; with no width (0 or less) it is 10.
            text = new TextField(d.width > 0 ? Math.min(d.width, 30) : 10);
            text.addActionListener(this);
            text.addTextListener(this);
            text.addFocusListener(new FocusAdapter() {
                public void focusLost(FocusEvent e) {
                    // On an immediate text item, typing only marks it dirty; the edit is sent when
                    // Enter is pressed or focus leaves with text different from shownText.
                    if (!text.getText().equals(shownText))
                        changed();
                }
            });
            field = text;
        }
        show(d);
    }

    /**
     * Puts label, field and units into p, one row.
     */
    public void layoutInto(Container p) {
        // Kept so that show() can later hide or reveal the whole row when the state changes.
        row = p;
        p.setLayout(new BorderLayout(6, 0));
        // A button carries its label as its own text, so only other kinds get the label on the
        // west.
        if (descriptor.type != ItemType.BUTTON)
            p.add(label, BorderLayout.WEST);
        p.add(field, BorderLayout.CENTER);
        p.add(units, BorderLayout.EAST);
        p.setVisible(descriptor.state != OptionState.HIDDEN);
    }

    public void addTo(Container target, int row, int col) {
        PlainPanel p = new PlainPanel();
        layoutInto(p);
        target.add(p);
    }

    private void show(ViewDescriptor d) {
        showing = true;
        descriptor = d;
        label.setText(d.label == null ? "" : d.label);
        units.setText(d.units == null ? "" : d.units);
        // Disabled, read-only and locked items all show a disabled field; the other states can be
        // edited.
        boolean enabled = d.state != OptionState.DISABLED && d.state != OptionState.READ_ONLY && d.state != OptionState.LOCKED;
        if (text != null) {
            boolean secret = d.type == ItemType.PASSWORD || d.state == OptionState.WRITE_ONLY;
            text.setEchoChar(secret ? '*' : (char) 0);
            shownText = (d.state == OptionState.WRITE_ONLY || d.value == null) ? "" : d.value.toString();
            text.setText(shownText);
            text.setEditable(enabled);
        } else if (check != null) {
            check.setState(Boolean.TRUE.equals(d.value));
        } else if (choice != null) {
            // The shown list is the descriptor's own IdList, so readValue() later writes the
            // selection back into that object.
            list = (IdList) d.value;
            choice.removeAll();
            for (int i = 0; i < list.size(); i++)
                choice.add(list.get(i).toString());
            if (list.size() > 0)
                choice.select(list.getSelectedIndex());
        } else if (file != null) {
            file.setFile((File) d.value);
        }
        field.setEnabled(enabled);
        if (row != null)
            row.setVisible(d.state != OptionState.HIDDEN);
        showing = false;
        // Cleared last, so whatever show() just set counts as unchanged.
        dirty = false;
    }

    /**
     * The value now shown by the field.
     */
    public Object readValue() {
        if (text != null)
            return text.getText();
        if (check != null)
            return check.getState() ? Boolean.TRUE : Boolean.FALSE;
        if (choice != null) {
            // Copies the on-screen selection into the list and returns that same list object.
            list.setSelectedIndex(choice.getSelectedIndex());
            return list;
        }
        if (file != null)
            return file.getFile();
        // A button has no value of its own; pressing it hands on TRUE.
        return Boolean.TRUE;
    }

    public void apply() throws SecurityMessageException {
        if (!dirty)
            return;
        dirty = false;
        Object value = readValue();
        // Updating shownText stops a later focus loss from sending the same text again.
        if (text != null)
            shownText = (String) value;
        host.setValue(index, value);
    }

    /**
     * Shows the host's current description of the item again.
     */
    public void reload(boolean force) throws SecurityMessageException {
        ViewDescriptor d = host.getViewDescriptor(index);
        if (d == null)
            throw new SecurityException(3);
        // Unless forced, a text field that has focus keeps what is being typed instead of being
        // overwritten.
        if (force || text == null || !text.hasFocus())
            show(d);
    }

    private void changed() {
        dirty = true;
        if (deferred)
            return;
        // A confirming button goes on only when the dialog returns 4; any other answer leaves the
        // edit marked but not sent.
        if (descriptor.confirm && descriptor.type == ItemType.BUTTON && MessageDialog.create(Messages.get("CS_ConfirmAreYouSure"), descriptor.label, 1028, 1024).showModal() != 4)
            return;
        try {
            apply();
            afterApply();
        } catch (SecurityMessageException e) {
            // A refusal from the host is shown in a dialog, not passed up to the listener's
            // caller.
            MessageDialog.create("", e.getLocalizedMessage(), 4, 4).showModal();
        }
    }

    /**
     * Called after an immediate change has been handed on.
     */
    protected void afterApply() {
    }

    public void actionPerformed(ActionEvent e) {
        changed();
    }

    public void itemStateChanged(ItemEvent e) {
        changed();
    }

    /**
     * Keeps typed text within the item's width (20 for passwords).
     */
    public void textValueChanged(TextEvent e) {
        if (showing)
            return;
        // File paths and text both set dirty here. For text, with width 8, "123456789" is cut to
        // "12345678" and the caret is put at 8.
        dirty = true;
        if (text == null)
            return;
        String s = text.getText();
        if (descriptor.width > 0 && s.length() > descriptor.width) {
            text.setText(s.substring(0, descriptor.width));
            text.setCaretPosition(descriptor.width);
        }
    }
}
