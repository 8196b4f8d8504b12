/*
 * Opens a save-mode file dialog when the mouse is released over a path field, then writes the
 * chosen full path back into that field. The dialog is owned by the profile's frame and starts
 * from the field's current text. Its name filter accepts only .uhv files. RemoteProfile.showDialog
 * attaches one listener to its profile-path field, so the profile's frame already exists when a
 * click arrives.
 */
package unnamed;

import java.awt.FileDialog;
import java.awt.TextField;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FilenameFilter;

public class PathFieldMouseListener extends MouseAdapter {
  public final RemoteProfile profile;

  public PathFieldMouseListener(RemoteProfile profile, TextField pathField) {
    this.profile = profile;
    this.pathField = pathField;
  }

  public final TextField pathField;

  public void mouseReleased(MouseEvent me) {
    FileDialog profileFileDialog = new FileDialog(RemoteProfile.getFrame(profile), "", FileDialog.SAVE);
    profileFileDialog.setFile(pathField.getText());
    profileFileDialog.setFilenameFilter(
        new FilenameFilter() {
            public boolean accept(File dir, String name) {
              if (name.endsWith(".uhv"))
                return true;
              else
                return false;
            }
          });
    // The dialog is modal, so this waits for a choice. A cancel leaves getFile null, and the field
    // keeps its text.
    profileFileDialog.show();
    if (profileFileDialog.getFile() != null) {
      // ".uhv" is appended unless the chosen name already ends that way.
      pathField.setText(profileFileDialog.getDirectory() + profileFileDialog.getFile() + (profileFileDialog.getFile().endsWith(".uhv") ? "" : ".uhv"));
    }
    // Focus leaves the field whether or not a file was chosen.
    pathField.transferFocus();
  }
}
