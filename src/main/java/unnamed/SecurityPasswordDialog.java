/*
 * Popup for setting one user entry's password: field editors built from the view descriptors
 * collect the input, and OK writes it into the security database's user section. On OK every
 * editor applies its value, then the entry's level is checked. input.primary and input.secondary
 * are stored as fields 1 and 2, and the entry's flag is cleared. Once the config lock is obtained,
 * the change is logged, the security changes are accepted, editing ends, the window shuts, all
 * sessions close and the page controller is reactivated. Value changes post a RefreshEvent to a
 * hidden component, so the editors reload on the AWT event thread.
 */
package unnamed;

import mivirio.recorder.uip.MivirioUIClient;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

public class SecurityPasswordDialog extends ItemView implements ActionListener
  {
  public Component eventSink;
  public PopupWindow window;
  public Container content;
  public PlainPanel grid;
  public WrappingTextArea header;
  public int passwordIndex;
  public String userName;
  public PlainPanel buttonBar = new PlainPanel();
  public KeyButton okButton = new KeyButton();
  public ItemEditor items[];
  public SecurityDatabase security;
  public ConfigSession config;

  public SecurityPasswordDialog(MainFrame parent, // the parent frame
                                SecurityDatabase hwSecurityFile, // not used
                                String _userName,
                                ConfigSession _config,
                                SecurityDatabase _security,
                                int passworditem)
    {
    userName = _userName;
    config = _config;
    security = _security;
    passwordIndex = passworditem;
    // The window's close runs kill on this dialog before closing itself, and its canClose returns
    // false.
    window = new PopupWindow(parent, userName, false)
      {
      public Killable target = SecurityPasswordDialog.this;

      public void close()
        {
        target.kill();
        super.close();
        }

      public boolean canClose()
        {
        return false;
        }
      } ;
    // The window size comes from the VK_dimension setting, defaulting to 320 by 220.
    Dimension size = UiConfig.getDimension("VK_dimension", 320, 220);
    window.setWindowSize(size);
    content = window.getContentArea();

    content.setLayout(new java.awt.BorderLayout());
    content.setFont(UiConfig.defaultFont);

    buttonBar.setLayout(new FlowLayout());

    grid = new PlainPanel();
    grid.setLayout(new RowLayout(0));
    header = new WrappingTextArea();
    header.setFramed(false);
    header.setMessage(Messages.get("InitialEngineerPasswordHelp"));

    content.add(header, BorderLayout.NORTH);
    content.add(grid, BorderLayout.CENTER);
    content.add(buttonBar, BorderLayout.SOUTH);

    // Each editor takes the next grid row, starting at row 1, in descriptor order.
    int layoutRow = 1;
    items = new ItemEditor[itemCount()];
    for (int i = 0; i < items.length; i++)
      {
      items[i] = new FieldEditor(getViewDescriptor(i), this, i);
      items[i].addTo(grid, layoutRow++, 1);
      }
    okButton = new KeyButton(Messages.get("buttonOkKeyItem"));
    // Key value 1 is the case actionPerformed matches to run the save.
    okButton.setKeyValue(1);
    okButton.addMenuListener(this);
    buttonBar.add(okButton, 0);

// non visible component to receive notification
// from AWT system thread updates
      eventSink = new Component()
        {
        {
        enableEvents(0);
        }

            public final void processEvent(AWTEvent e)
              {
              // Only RefreshEvent is handled; it reloads the editors through the static refresh.
              if (e instanceof RefreshEvent)
                {
                refresh(SecurityPasswordDialog.this);
                }
              }
        };
    }

  public void actionPerformed(ActionEvent e)
    {
    Object src = e.getSource();
    // Only okButton registers this listener here, so the source is a KeyButton.
    KeyButton btn = (KeyButton) src;

    // now which button?
    switch (btn.getKeyValue())
      {
      case 1 :

        try
          {
          // Every editor applies its value first; an exception from any editor skips the save and
          // is reported in the catches below.
          for (int i = 0; i < items.length; i++)
            items[i].apply();

          // When checkLevel returns false, nothing is stored and the window stays open.
          if (checkLevel(security.userSection.getLevel(passwordIndex)))
            {
            security.userSection.setField(
              super.input.primary, 1, passwordIndex);
              
            security.userSection.setField(
              super.input.secondary, 2, passwordIndex);

            security.userSection.setFlag(
              Boolean.FALSE, passwordIndex);

            // Without the config lock, the fields set above stay in the user section, but nothing
            // is logged or accepted and the window stays open.
            if (MivirioUIClient.dbManager.lockTheConfig(0))
              {
              // record the password change
              Callback callback = Callback.getInstance();
              // The log entry is written before acceptChanges; a null callback skips logging, but
              // the save still goes on.
              appendPasswordChange(callback);

              MivirioUIClient.dbManager.getSecurityDb().acceptChanges();

              // Ending the edit, shutting the window, closing all sessions and reactivating the
              // controller run in this order, only after the changes are accepted.
              config.endEdit();

              window.shutDown();

              ConfigSession.closeAll();

              MivirioUIClient.pageManager.getController().setActive(true);
              }
            }
          }
        catch (SecurityCheckException e1)
          {
          MessageDialog _alarm = MessageDialog.create("", e1.getLocalizedMessage(), 4, 4);
          _alarm.display();
          }
        catch (SecurityMessageException e2)
          {
          MessageDialog _alarm = MessageDialog.create("", e2.getLocalizedMessage(), 4, 4);
          _alarm.display();
          }
        catch (ConfigError e3)
          {
          MessageDialog _alarm = MessageDialog.create("", e3.getLocalizedMessage(), 4, 4);
          _alarm.display();
          }

        catch (IOException e4)
          {
          // Only the IOException case gives the message dialog a title.
          MessageDialog _alarm = MessageDialog.create("Error writing new Security file", e4.getLocalizedMessage(), 4, 4);
          _alarm.display();
          }
        break;

      default :
        break;
      }
    }

  public PopupWindow getWindow()
    {
    return window;
    }

    public void setValue(int id, Object value)
            throws SecurityMessageException
            {
            // The reload happens later, when the queued event reaches eventSink, and not during
            // this call.
            super.setValue(id, value);

            // post an event so the items get refreshed on the event thread
            RefreshEvent _event = new RefreshEvent(eventSink);
            Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(_event);
            }

    private void refreshItems()
            {
            // A SecurityMessageException from one editor is ignored so the rest still reload;
            // validate then lays the content out again.
            for (int i = 0; i < items.length; i++)
            try
              {
              items[i].reload(false);
              }
            catch (SecurityMessageException se)
              {
              }
            content.validate();
            }

    // append the new password to the Log
    public void appendPasswordChange(Callback callback)
            throws SecurityCheckException
      {
      if(callback == null)
        return;

       StringBuffer buff = new StringBuffer();
        
       buff.setLength(0);
       // The log line is the entry's name, then ") ", then the localized change text; for a name X
       // it starts with "X) ".
       buff.append(security.userSection.getName(passwordIndex));
       buff.append(") ");
       buff.setLength(buff.length());

       buff.append(Messages.get("passwordChangedKeyText"));
       // The entry is added, committed and then the callback released, in that order.
       callback.add( buff);
       callback.commit();
       callback.release();
      }

    /**
     * Static entry point that eventSink's processEvent calls.
     */
    public static void refresh(SecurityPasswordDialog me)
            {
            me.refreshItems();
            }
    }
