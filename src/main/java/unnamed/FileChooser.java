package unnamed;

import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks a file to open or save with the platform file dialog. The filter list holds name
 * patterns ("*.zip", or "*.txt;*.csv"); the filter index picks the one in use.
 */
public class FileChooser implements FilenameFilter {
    public boolean save;
    public String defaultExtension = "";
    public String[] filterList;
    public int filterIndex;

    public FileChooser(boolean save) {
        this.save = save;
    }

    public void setDefaultExtension(String extension) {
        defaultExtension = extension;
    }

    public void setFilterList(String[] filters) {
        filterList = filters;
    }

    public void setFilterIndex(int index) {
        filterIndex = index;
    }

    public boolean accept(File dir, String name) {
        // With no list, or an index out of range, every name is accepted.
        if (filterList == null || filterIndex < 0 || filterIndex >= filterList.length)
            return true;
        String[] patterns = filterList[filterIndex].split(";");
        for (int i = 0; i < patterns.length; i++) {
            String p = patterns[i].trim();
            // "*" and "*.*" accept every name.
            if (p.equals("*") || p.equals("*.*"))
                return true;
            // The suffix match ignores case: "*.zip" accepts "DATA.ZIP".
            if (p.startsWith("*") && name.toLowerCase().endsWith(p.substring(1).toLowerCase()))
                return true;
        }
        // Folders pass every filter, so the user can still open them.
        return new File(dir, name).isDirectory();
    }

    /**
     * Shows the dialog over parent's window starting at initial; null when cancelled. A saved
     * name without an extension gets the default one.
     */
    public File choose(Component parent, File initial) {
        Component c = parent;
        // The dialog needs a Frame owner. The nearest Frame above parent is used, or else a
        // temporary one.
        while (c != null && !(c instanceof Frame))
            c = c.getParent();
        Frame frame = c != null ? (Frame) c : new Frame();
        FileDialog dialog = new FileDialog(frame, Messages.get(save ? "fileSaveTitle" : "fileOpenTitle"), save ? FileDialog.SAVE : FileDialog.LOAD);
        if (initial != null) {
            if (initial.isDirectory()) {
                dialog.setDirectory(initial.getPath());
            } else {
                if (initial.getParent() != null)
                    dialog.setDirectory(initial.getParent());
                dialog.setFile(initial.getName());
            }
        }
        dialog.setFilenameFilter(this);
        // FileDialog is modal, so this waits until the user closes the dialog.
        dialog.setVisible(true);
        String name = dialog.getFile();
        String dir = dialog.getDirectory();
        dialog.dispose();
        // Only the temporary frame is disposed, never the parent's own.
        if (c == null)
            frame.dispose();
        if (name == null)
            return null;
        // Any dot counts as an extension, so "data.v2" gets nothing added. With ".zip" as the
        // default, "data" becomes "data.zip".
        if (save && defaultExtension.length() > 0 && name.indexOf('.') < 0)
            name = name + defaultExtension;
        return new File(dir, name);
    }

    /**
     * Copies src to dst, appending when append is set; keepDate gives dst the date of src.
     */
    public static void copyFile(File src, File dst, boolean append, boolean keepDate) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dst, append);
            try {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1)
                    out.write(buffer, 0, n);
            } finally {
                // Both streams are closed even when the copy fails. The date is set only after a
                // complete copy.
                out.close();
            }
        } finally {
            in.close();
        }
        if (keepDate)
            dst.setLastModified(src.lastModified());
    }
}
