/*
 * Screen with two items, a save-file field at index 0 and an Export button at index 1, that copies
 * the device's public key file to a user-chosen destination. addViews asks getViewDescriptor for
 * one view per item and places them in columns 1 and 2. setValue on either item commits edits,
 * checks the file name and any existing destination, then copies under the config lock unless
 * locking is skipped. visible shows the screen only when a config descriptor exists, SFTP is
 * available and enabled, data logging is present and the security database grants the permission.
 */
package unnamed;

import mivirio.recorder.sdb.SectionDatabaseManager;
import mivirio.recorder.uip.MivirioUIClient;

import java.awt.Container;
import java.io.File;
import java.io.IOException;

public class ExportPublicKeyScreen extends BaseScreen implements ScreenItemHost

{ 
    public SectionDatabaseManager sectionDb;
    public ViewContext viewContainer;

    public ExportPublicKeyScreen (SectionDatabaseManager sectionDatabase)

    { 
        super ("menuExportPublicKey", sectionDatabase.m_securityDb);

        sectionDb = sectionDatabase;
    } 

    public void onEnter() throws SecurityMessageException

    {  
    } 

    public void onEvent (ScreenEvent evt)

    {  
    }        

    public void addViews (ViewContext addVC, Container parent_container) throws SecurityMessageException    

    {                
        viewContainer = addVC;


        // stripped down 'getFile from fileChooser' view
        ScreenItem do_view;    
        int col = 1;
        FileChooser filechooser = FileChooserFactory.create(false);
        filechooser.setDefaultExtension (".pub");
        filechooser.setFilterList (SectionDatabaseManager.PUB_FILE_FILTER_LIST);
        filechooser.setFilterIndex(0);


        // itemCount() must match the cases in getViewDescriptor; a higher count gets a null
        // descriptor after an error log.
        for (int i = 0; i < itemCount (); i++)

        {
            ViewDescriptor desc = getViewDescriptor (i);
            do_view = new ScreenItemView (desc, this, i);
            do_view.attach (addVC, this);


            do_view.addTo (parent_container, col++, 1);       
        }


    } 

    public boolean edited () { return (false); }

    public ViewDescriptor getViewDescriptor (int indexIntoDynamicList)

    {   
        ViewDescriptor do_desc;

        switch (indexIntoDynamicList)

        {             

        case 0:
            // The field starts at the last chosen destination held by the section database.
            do_desc = ViewDescriptor.create (ItemType.SAVE_FILE, "", Messages.get ("paramFileName"), sectionDb.m_publicKeyFile, "", OptionState.ENABLED, false, 20);

            break;

        case 1:

            do_desc = ViewDescriptor.create (ItemType.BUTTON, "", Messages.get ("ENUM_Export"), Boolean.FALSE, "", OptionState.ENABLED, false, -1, true, false);
            break;        

        default: Log.error ("Invalid item requested from SDBMExportPublicKey", null); do_desc = null;

        }


        return (do_desc);
    } 

    public int itemCount () { return (2); }


    public void kill () {} 
    public void onExit () {} 

    public void onExitEvent (ScreenEvent evt) { } 



    public void removeViews (ViewContext removeVC, Container parent_container) throws RemoveException
    {

        removeVC.removeItems (this, parent_container);      

        viewContainer = null;
    } 


    /**
     * Choosing a file falls through to the export. An existing file is overwritten only when the
     * overwrite prompt is answered yes, for a file pick as for the button (index 1).
     */
    public void setValue (int indexIntoDynamicList, Object value) throws SecurityMessageException    
    { 

        switch (indexIntoDynamicList)

        {              
        case 0:

            sectionDb.m_publicKeyFile = (File)value;


            // NO BREAK ....FALL THROUGH to ENUM_Export Button;


        case 1:

            // Held only once taken here; with the config lock skipped the copy goes ahead.
            boolean locked = Config.skipConfigLock;


            try {

                viewContainer.commitEdits (this);


                // An empty file name shows an error and copies nothing. A destination that does
                // not exist is written directly; otherwise the overwrite dialog decides, and any
                // result other than 2 lets the copy go ahead.
                if (sectionDb.m_publicKeyFile.getName ().length() == 0)

                {
                    MessageDialog.create (owner, "errorNoFileName", 4, 4).showModal();
                }

                else if (!sectionDb.m_publicKeyFile.exists () || MessageDialog.create ("title_overwrite", "confirm_overwrite", sectionDb.m_publicKeyFile.getName (), 3, 2).showModal() != 2)

                {
                    // If lockTheConfig returns false, nothing is copied and the finally block
                    // releases nothing.
                    if (!Config.skipConfigLock)

                        locked = sectionDb.lockTheConfig (0);


                    if (locked)

                    {  
                        // The source is always this fixed absolute path, whatever file was chosen.
                        FileChooser.copyFile (new File ("/application/.private/sshkeys.pub"), sectionDb.m_publicKeyFile, false, false);

                    }

                }           


            } catch (SecurityMessageException sme)

            {     

                // Each failure, whether security, config or I/O, is shown in a modal dialog; none
                // of them leave the method.
                MessageDialog.create (owner, sme, 4, 4).showModal();
            }

            catch (ConfigError ce)

            {

                MessageDialog.create (owner, ce, 4, 4).showModal();
            }

            catch (IOException ex)

            {

                MessageDialog.create (owner, ex, 4, 4).showModal();
            }

            finally

            {

                // The lock is released only when this screen took it.
                if (!Config.skipConfigLock && locked)

                    sectionDb.unlockTheConfig ();
            }         

            // Without this break the button case would fall into the default branch and log an
            // error.
            break;


        default: Log.error ("Invalid item requested from SDBMExportPublicKey", null);            
        }


    }  




    public boolean visible ()

    {

        if (sectionDb.m_configDb.getCurrentDescriptor () == null)

            return (false);



        if (!Config.sftpAvailable)

            return (false);



        try

        {
            // The value is cast to Integer, and only SecurityException is caught below, where it
            // is logged and the screen is hidden.
            boolean dataLoggingPresent =  ((Integer) sectionDb.getConfigDb().getDataValue (21, 145)).intValue() > 0;
            if  (!dataLoggingPresent) return (false);


            if  (!sectionDb.getSftpEnabled())
                return (false)  ;

            // The final answer comes from the security database's permission entry (1, 13).
            return ((Boolean) sectionDb.m_securityDb.getDataValue (1, 13)).booleanValue ();



        } catch (SecurityException sece)

        {

            Log.error ("Error getting export restore access permission", sece);
            return (false);
        } 
    } 



}
