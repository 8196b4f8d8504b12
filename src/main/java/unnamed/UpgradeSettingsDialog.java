package unnamed;

import mivirio.recorder.enum_.ENUM_AM_ArchiveMedia;
import mivirio.recorder.uip.MivirioUIClient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// ---------------------------------------------------------------------------------------//
public class UpgradeSettingsDialog extends BaseDialog {
// ---------------------------------------------------------------------------------------//
// Constants
// ---------------------------------------------------------------------------------------//

    // Commands
    private static final int OK_BUTTON = 10;
    private static final int CANCEL_BUTTON = 11;

// ---------------------------------------------------------------------------------------//
// Attributes
// ---------------------------------------------------------------------------------------//

    public CommandButton okButton;// OK button
    public CommandButton cancelButton;// Cancel button
    public UiPanel sourcePanel;// for the source field
    public UiPanel buttonPanel;// for the OK and Cancel buttons
    public UiPanel hostPanel;// for host name
    public UiPanel userPanel;// for user name
    public UiPanel passwordPanel;// for password
    public UiPanel mediaPanel;// for media selected
    public UiPanel sourceSelector;// row created for the source
    public UiPanel formPanel;// single column panel for all parameters
    public TextEntryField hostField;// for host name
    public TextEntryField userField;// user name
    public PasswordField passwordField; // password
    public ChoiceList mediaList;// selects media to use
    public TextEntryField sourceField;// source entry

    public Dimension preferredSize;
    public FontMetrics fontMetrics;

    public PanelContext client;

    public ActionListener actionListener;// handles the OK and Cancel buttons
    /**
     * Only modes 0 and 1 build any input fields; any other value gives a form with only the source
     * row, and submit then reads mediaList, which was never created.
     */
    public int mode;// 0 = send upgrade to device, 1 = use archive media

//==========================================================================================
    // UpgradeSettingsDialog
//==========================================================================================
    public UpgradeSettingsDialog (PanelContext client, DialogParent parent, int mode)
    {
        // Construct dialog box
        super (parent, Messages.get("UpgradeButtonText"), false);
        this.client = client;
        this.mode = mode;

        // Set up main panel
        super.mainPanel.setLayout (new BorderLayout());

        // Construct listener to handle button processing
        actionListener = new ActionListener() {

            public void actionPerformed (ActionEvent event)
            {
                switch (((CommandButton) (event.getSource())).getCommand())
                {
                    case OK_BUTTON:
                        submit();// call function to send data to device
                        break;

                    case CANCEL_BUTTON:
                        // release, below, unlocks the config
                        break;
                    default:
                        break;
                }// sort out what user pressed

                // Every button, OK included, releases the dialog once its action is done.
                release();// OK or cancel, we are finished with the dialog
            }
        };

        // Construct buttons panel with OK and CANCEL buttons
        buttonPanel = new UiPanel();
        buttonPanel.setLayout (new FlowLayout (FlowLayout.CENTER));
        okButton = new CommandButton (Messages.get("buttonOk"));
        okButton.setCommand (OK_BUTTON);
        okButton.addCommandListener (actionListener);
        buttonPanel.add (okButton);
        cancelButton = new CommandButton (Messages.get("buttonCancel"));
        cancelButton.setCommand (CANCEL_BUTTON);
        cancelButton.addCommandListener (actionListener);
        buttonPanel.add (cancelButton);
        formPanel = new UiPanel();
        ColumnLayout xlayout = new ColumnLayout (0);
        xlayout.setSpacing (2);
        formPanel.setLayout (xlayout);

        formPanel.setFont (UiConfig.dialogFont);

        // Mode 0 asks for host, user and password.
        if (mode == 0)
        {
            // create the host name component panel
            hostPanel = new UiPanel();
            hostPanel.setLayout (new FlowLayout (FlowLayout.LEFT));
            hostField = new TextEntryField();
            hostField.setFont (UiConfig.fieldFont);
            hostField.setContent ("");
            hostField.setForeground (Color.blue);
            hostField.setFieldWidth (100);
            hostField.setCursorMode (1);
            hostPanel.add (new FieldWrapper (hostField));

            // create the parameter for the host name
            FormBuilder.addRow(formPanel, Messages.get("UHost"),
                            hostPanel, "", false);
            // create the user name panel
            userPanel = new UiPanel();
            userPanel.setLayout (new FlowLayout (FlowLayout.LEFT));
            userField = new TextEntryField();
            userField.setFont (UiConfig.fieldFont);
            userField.setContent ("anonymous");// default
            userField.setForeground (Color.blue);
            userField.setFieldWidth (100);
            userField.setCursorMode (1);

            userPanel.add (new FieldWrapper (userField));

            // create the parameter for the user name
            FormBuilder.addRow(formPanel, Messages.get("UUsername"),
                            userPanel, "", false);
            // create the password entry panel
            passwordPanel = new UiPanel();
            passwordPanel.setLayout (new FlowLayout (FlowLayout.LEFT));
            passwordField = new PasswordField();
            passwordField.setFont (UiConfig.fieldFont);
            passwordField.setForeground (Color.blue);
            passwordField.setFieldWidth (100);
            passwordField.setCursorMode (1);
            passwordPanel.add (new FieldWrapper (passwordField));

            // create the parameter for the password
            FormBuilder.addRow(formPanel, Messages.get("UPassword"),
                            passwordPanel, "", false);
        }

        if (mode == 1)
        {
            // create panel to select archive media type
            mediaPanel = new UiPanel();
            mediaPanel.setLayout (new FlowLayout (FlowLayout.CENTER));
            mediaList = new ChoiceList();// construct pick list
            // use strings from ENUM_AM_ArchiveMedia to fill media list
            for (int i = 0 ; i < ENUM_AM_ArchiveMedia.ENUM_numberOfArchiveMedia ; i++)
            {
                String label = Messages.get(ENUM_AM_ArchiveMedia.keyText (i));
                mediaList.addEntry (label);
            }
            mediaList.selectEntry (0);
            mediaPanel.add (new FieldWrapper (mediaList));
            // create the parameter for the media selection
            FormBuilder.addRow(formPanel, Messages.get("UMedia"),
                            mediaPanel, "", false);
        }

        // now create component for the source
        sourcePanel = new UiPanel();
        sourcePanel.setLayout (new FlowLayout (FlowLayout.LEFT));
        sourceField = new TextEntryField();
        sourceField.setFont (UiConfig.fieldFont);
        sourceField.setForeground (Color.blue);
        sourceField.setFieldWidth (100);
        sourceField.setCursorMode (1);

        // now add field to the source panel
        sourcePanel.add (new FieldWrapper (sourceField));
        // create the parameter for the source
        sourceSelector = FormBuilder.addRow(formPanel, Messages.get("USource"),
                                                sourcePanel, "", false);

        // Add the parts to the main dialog
        super.mainPanel.add (formPanel, BorderLayout.CENTER);
        super.mainPanel.add (buttonPanel, BorderLayout.SOUTH);

        // Make available the size and style we will be using
        fontMetrics = UiConfig.getFontMetrics(UiConfig.textFont);
        preferredSize = UiConfig.getDimension("VK_dimension", 240, 230);

        // When display var updates, some items require updating, some don't
        PageManager.displayLock.registerUpdatable (buttonPanel, true);
        // The form panel is registered with false and the button panel with true, so the two are
        // refreshed differently when the display updates.
        PageManager.displayLock.registerUpdatable (formPanel, false);
    }

// --------------------------------------------------------------------------
    // Fields that have been changed - here, no fields contain edits
    // --------------------------------------------------------------------------

    @Override
	public boolean containsEdits()
    {
        return false;
    }

    // --------------------------------------------------------------------------
    // Get preferred size
    // --------------------------------------------------------------------------

    @Override
	public Dimension getPreferredSize()
    {
        Dimension size = super.getPreferredSize();
        size.width = preferredSize.width;
        size.height = preferredSize.height;
        return size;
    }

    // --------------------------------------------------------------------------
    // This routine allows the dialog to close and disposes of any local reources
    // --------------------------------------------------------------------------

    public void release()
    {

        // When display var updates, some items require updating, some don't
        PageManager.displayLock.deregisterUpdatable (buttonPanel);
        PageManager.displayLock.deregisterUpdatable (formPanel);

        okButton.removeCommandListener (actionListener);
        cancelButton.removeCommandListener (actionListener);

        // unlock the config file
        MivirioUIClient.dbManager.unlockTheConfig();

        // Dispose dialog
        super.release();
    }

    /**
     * send off details to the appropriate channel
	 */
    public void submit()
    {
        int archive = 0;
        // Slot 0 is the host, 1 the source, 2 the user and 3 the password. Slots that are not set
        // stay empty strings, not null.
        String[] parameters = new String[4];
        for (int i = 0 ; i < parameters.length ; i++)
        {
            parameters[i] = new String ("");
        }
        parameters[1] = sourceField.getContent();
        // In archive mode the host stays at loopback; in mode 0 it is replaced by the entered
        // host.
        parameters[0] = "127.0.0.1";// default host

        if (mode == 0)
        {
            parameters[2] = userField.getContent();// user name
            parameters[3] = passwordField.getContent();// password
            parameters[0] = hostField.getContent();// host address
        } else
        // archive media
        {
            // archive stays 0 in mode 0 and is the media list index in mode 1.
            archive = mediaList.getSelectedEntry();// type of archive
        }

        // The handler is assumed to be an UpgradeTask; any other type makes this cast fail before
        // the status box is opened.
        UpgradeTask handle = (UpgradeTask) (client.open ("Upgrade", 1000, ""));
        // The status box is shown before the task starts, so progress feedback is visible from the
        // first moment of the upgrade.
        StatusDialog box = StatusDialog.open ("UpgradeButtonText", "UDialogKey", 0, 0);
        box.display();

        handle.start (parameters, mode, archive);// get it done
    }

}
