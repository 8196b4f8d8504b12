package unnamed;

/**
 * The shared file choosers: one for opening, one for saving. Screens set the extension and
 * filters on the one their file items then use.
 */
public final class FileChooserFactory {
    private static FileChooser openChooser;
    private static FileChooser saveChooser;

    private FileChooserFactory() {
    }

    /**
     * Synchronized, so each kind is made only once. Extension and filter settings stay on it for
     * the next caller.
     */
    public static synchronized FileChooser create(boolean save) {
        if (save) {
            if (saveChooser == null)
                saveChooser = new FileChooser(true);
            return saveChooser;
        }
        if (openChooser == null)
            openChooser = new FileChooser(false);
        return openChooser;
    }
}
