package unnamed;

import java.awt.Component;
import java.awt.Container;

/**
 * A screen item shown as one row (label, editor, units). A change is handed to the host at once,
 * after which every item of the same host in the row's container is shown afresh, since one
 * value can change the others.
 */
public class ScreenItemView extends PlainPanel implements ScreenItem {
    public ItemEditor editor;
    public ScreenItemHost host;
    public ViewContext context;

    public ScreenItemView(ViewDescriptor d, ScreenItemHost host, int index) {
        this.host = host;
        editor = new ItemEditor(d, host, index) {
            // Runs after the host has taken the value, so the siblings show the new state.
            protected void afterApply() {
                refreshSiblings();
            }
        };
        editor.layoutInto(this);
    }

    public ScreenItemHost getHost() {
        return host;
    }

    public void attach(ViewContext context, ScreenItemHost host) {
        this.context = context;
        this.host = host;
        // The editor is moved to the new host too, so entered values go there.
        editor.host = host;
    }

    public void addTo(Container target, int row, int col) {
        target.add(this);
    }

    public void reload() {
        try {
            // When the item cannot be read it is logged and left showing its old value.
            editor.reload(false);
        } catch (SecurityMessageException e) {
            Log.error("Screen item " + editor.index + " cannot be shown", e);
        }
    }

    private void refreshSiblings() {
        Container parent = getParent();
        if (parent == null)
            return;
        Component[] items = parent.getComponents();
        for (int i = 0; i < items.length; i++) {
            // Hosts are compared by identity; this view is reloaded too.
            if (items[i] instanceof ScreenItemView && ((ScreenItemView) items[i]).host == host)
                ((ScreenItemView) items[i]).reload();
        }
        // Laid out again, since reloaded values can change the size of rows.
        parent.validate();
    }
}
