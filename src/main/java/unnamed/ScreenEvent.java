package unnamed;

/**
 * An event handed to a screen by its view context (enter, exit, dynamic update).
 */
public class ScreenEvent extends java.util.EventObject {
    /**
     * The kind of event; its values belong to the view context.
     */
    public int id;

    public ScreenEvent(Object source, int id) {
        super(source);
        this.id = id;
    }
}
