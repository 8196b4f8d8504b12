package unnamed;

/**
 * An instrument message channel: text posted is entered in the instrument's message log under
 * the channel's name.
 */
public class MessageKey {
    public PanelContext context;
    public String name;

    public MessageKey(PanelContext context, String name) {
        this.context = context;
        this.name = name;
    }

    public void post(String text) {
        // Posts under the name given at construction; the context makes the log entry.
        context.postMessage(name, text);
    }
}
