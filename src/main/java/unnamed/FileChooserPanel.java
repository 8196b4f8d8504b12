package unnamed;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

/**
 * The field of a file item: the path, editable, and a button that opens the shared chooser.
 * A file picked or a path entered is reported to the listener.
 */
public class FileChooserPanel extends PlainPanel implements ActionListener {
    public boolean save;
    public boolean checkExist;
    public TextField path;
    public Button browse = new Button("...");
    public ActionListener listener;

    public FileChooserPanel(boolean save, boolean checkExist, int width, ActionListener listener) {
        this.save = save;
        this.checkExist = checkExist;
        this.listener = listener;
        // width is taken as a column count, capped at 30. A width of 0 or less gives 20.
        path = new TextField(width > 0 ? Math.min(width, 30) : 20);
        setLayout(new BorderLayout(2, 0));
        add(path, BorderLayout.CENTER);
        add(browse, BorderLayout.EAST);
        path.addActionListener(this);
        browse.addActionListener(this);
    }

    public void setFile(File f) {
        path.setText(f == null ? "" : f.getPath());
    }

    public File getFile() {
        return new File(path.getText());
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        path.setEditable(enabled);
        browse.setEnabled(enabled);
    }

    public void actionPerformed(ActionEvent e) {
        File f = getFile();
        if (e.getSource() == browse) {
            f = FileChooserFactory.create(save).choose(this, f);
            // Cancelling leaves the field unchanged and tells the listener nothing.
            if (f == null)
                return;
        }
        if (checkExist) {
            // When the overwrite question returns 2, nothing is set or reported.
            if (save && f.exists() && MessageDialog.create("title_overwrite", "confirm_overwrite", f.getName(), 3, 2).showModal() == 2)
                return;
            // A file to open that does not exist is refused with a message.
            if (!save && !f.exists()) {
                MessageDialog.create("", "errorNoFileName", 4, 4).showModal();
                return;
            }
        }
        setFile(f);
        // The chosen path travels to the listener as the action command.
        listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, f.getPath()));
    }
}
