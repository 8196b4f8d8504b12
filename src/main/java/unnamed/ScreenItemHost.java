package unnamed;

/**
 * Owner of a list of screen items: describes each item and takes the values entered.
 */
public interface ScreenItemHost {
    ViewDescriptor getViewDescriptor(int index);

    int itemCount();

    /**
     * May refuse a value; index is counted as for getViewDescriptor.
     */
    void setValue(int index, Object value) throws SecurityMessageException;
}
