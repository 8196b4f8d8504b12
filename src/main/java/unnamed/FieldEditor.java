package unnamed;

/**
 * An editor inside a form: what is typed is handed to the form only when apply() is called
 * (e.g. by the form's OK button).
 */
public class FieldEditor extends ItemEditor {
    public FieldEditor(ViewDescriptor d, ItemView view, int index) {
        super(d, view, index);
        // Typed text waits for apply() instead of reaching the form at once.
        deferred = true;
    }
}
