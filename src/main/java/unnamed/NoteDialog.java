package unnamed;

import mivirio.recorder.uip.MivirioUIClient;

import java.awt.FlowLayout;
import java.awt.TextField;

/**
 * Lets the operator enter a note, which goes into the instrument's message log for the group.
 */
public class NoteDialog extends Popup
{
  public TextField text = new TextField(30);
  public String group;

  public NoteDialog(String group)
  {
    super(Messages.get("NoteTitle") + " " + group);
    this.group = group;
    getContentArea().setLayout(new FlowLayout());
    getContentArea().add(text);
    setButtons(4 | 1024);
  }

  /** Posts the note when the dialog is closed with OK and holds text. */
  public void close()
  {
    // The response is read only after super.close() has ended the dialog.
    super.close();
    String note = text.getText().trim();
    // Only response 4 posts, and only when the trimmed note is not empty; blank notes are dropped.
    if (getResponse() == 4 && note.length() > 0)
      MivirioUIClient.dataSource.postMessage(group, note);
  }

  public static void show(String group)
  {
    new NoteDialog(group).show();
  }
}
