package unnamed;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The batch of a group: its fields, editable while no batch runs, and Start/Stop keys that send
 * the batch start (with the fields) or stop to the instrument. It follows the group's batch
 * state from the data server.
 */
public class BatchDialog implements BatchStatusListener, ActionListener
{
  public PanelContext context;
  public Popup window;
  public GroupBatchHandle batch;
  public BatchStatus status = new BatchStatus();
  public String group;
  public boolean remote;
  /** No start/stop, fields shown only. */
  public boolean readOnly;
  public TextField[] fields = new TextField[0];
  public KeyButton startKey, stopKey;
  public Container fieldPanel = new PanelContainer();

  public BatchDialog(Container screen, PanelContext context, boolean remote)
  {
    this.context = context;
    this.remote = remote;
    window = new Popup(Messages.get("BatchTitle"));
    Container content = window.getContentArea();
    content.setLayout(new BorderLayout());
    fieldPanel.setLayout(new GridLayout(0, 2, 4, 2));
    content.add(fieldPanel, BorderLayout.CENTER);
    Container keys = new PanelContainer();
    keys.setLayout(new GridLayout(1, 2, 4, 0));
    startKey = new KeyButton(Messages.get("BatchStartKey"));
    stopKey = new KeyButton(Messages.get("BatchStopKey"));
    startKey.addMenuListener(this);
    stopKey.addMenuListener(this);
    keys.add(startKey);
    keys.add(stopKey);
    content.add(keys, BorderLayout.SOUTH);
  }

  public Popup getWindow()
  {
    return window;
  }

  /** Follows the batch of the given group (1-based number as text), its fields shown anew. */
  public void setGroup(String group)
  {
    // The old group is left before the new one is followed, so its status no longer reaches this
    // dialog.
    if (batch != null)
      batch.unsubscribe(this);
    this.group = group;
    // Cleared so nothing of the previous group shows until the new group's state arrives.
    status = new BatchStatus();
    fields = new TextField[0];
    fieldPanel.removeAll();
    window.setTitle(Messages.get(remote ? "BatchRemoteTitle" : "BatchTitle") + " " + group);
    batch = (GroupBatchHandle) context.open("GroupBatch_", 1000, group);
    batch.subscribe(this, this);
  }

  public void setRemote(boolean remote)
  {
    this.remote = remote;
  }

  public void showBatchStatus(BatchStatus status)
  {
    this.status = status;
    update();
  }

  /** Shows the fields of the last batch state; they can be edited only while none runs. */
  public void update()
  {
    String[] labels = status.labels;
    // Fields are rebuilt only when the number of labels changes. Otherwise they are kept, so text
    // being typed is not lost. values is taken to be as long as labels.
    if (fields.length != labels.length)
    {
      fieldPanel.removeAll();
      fields = new TextField[labels.length];
      for (int i = 0; i < labels.length; i++)
      {
        fieldPanel.add(new TextLabel(labels[i]));
        fieldPanel.add(fields[i] = new TextField(status.values[i], 20));
      }
    }
    for (int i = 0; i < labels.length; i++)
    {
      // && binds tighter than ||. A field takes the server's text when it differs and the field is
      // not editable, and always while a batch runs. An editable field keeps what the user typed.
      if (!fields[i].getText().equals(status.values[i]) && !fields[i].isEditable()
          || status.running)
        fields[i].setText(status.values[i]);
      // readOnly keeps every field from being edited, whatever the batch state.
      fields[i].setEditable(!readOnly && !status.running);
    }
    startKey.setEnabled(!readOnly && !status.running);
    stopKey.setEnabled(!readOnly && status.running);
    fieldPanel.validate();
  }

  /** Start sends the field texts with the batch start; Stop ends the batch. */
  public void actionPerformed(ActionEvent e)
  {
    if (readOnly || batch == null)
      return;
    // Each key acts only in its own state, so a press that arrives after the state has changed
    // does nothing.
    if (e.getSource() == startKey && !status.running)
    {
      String[] values = new String[fields.length];
      for (int i = 0; i < fields.length; i++)
        values[i] = fields[i].getText();
      batch.start(values);
    }
    else if (e.getSource() == stopKey && status.running)
      batch.stop();
  }
}
