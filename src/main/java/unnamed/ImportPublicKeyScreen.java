/*
 * Screen for installing or removing the public key for one of three key types: a type list, a file
 * field, an Import button and a Clear button. Each type index, 0 to 2, maps to a fixed public key
 * path and a companion text file under working.rootdir/.private. Import copies the chosen file to
 * the type's public key path and writes the chosen file's absolute path into the companion file,
 * and readKeyFileLocation reads that path back as the file field's default. selectedKeyIndex is
 * shared by setValue and the path helpers; any index outside 0 to 2 yields null files. Import and
 * clear run under the config lock unless locking is skipped, and both log to the audit callback.
 */
package unnamed;

import mivirio.recorder.enum_.ENUM_PublicKeyTypes;
import mivirio.recorder.net.EuSftpLocalClient;
import mivirio.recorder.sdb.SectionDatabaseManager;
import mivirio.recorder.uip.MivirioUIClient;

import java.awt.Container;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class ImportPublicKeyScreen extends BaseScreen implements ScreenItemHost

{ 
    /**
     * Paths are fixed at class load from working.rootdir; with it set to /app the first becomes
     * /app/.private/aph_sshkeys.pub, and an unset property gives a path starting with "null".
     */
    public static final String aphPublicKeyPath = new StringBuffer ().append(System.getProperty ("working.rootdir") ).append ("/.private/aph_sshkeys.pub").toString (); 
    public static final String aphPrivateKeyPath = new StringBuffer ().append(System.getProperty ("working.rootdir") ).append("/.private/aph_sshkeys.txt").toString ();  
    public static final String ashPublicKeyPath = new StringBuffer ().append(System.getProperty ("working.rootdir") ).append ("/.private/ash_sshkeys.pub").toString (); 
    public static final String ashPrivateKeyPath = new StringBuffer ().append(System.getProperty ("working.rootdir") ).append("/.private/ash_sshkeys.txt").toString ();
    public static final String uhPublicKeyPath = new StringBuffer ().append(System.getProperty ("working.rootdir") ).append ("/.private/uh_sshkeys.pub").toString (); 
    public static final String uhPrivateKeyPath = new StringBuffer ().append(System.getProperty ("working.rootdir") ).append("/.private/uh_sshkeys.txt").toString (); 

    public SectionDatabaseManager sectionDb;
    public ViewContext viewContainer;
    /**
     * Defaults to 0, so the constructor reads the location stored for the first key type.
     */
    public int selectedKeyIndex ;

    public ImportPublicKeyScreen (SectionDatabaseManager sectionDatabase)

    { 
        super ("menuImportPublicKey", sectionDatabase.m_securityDb);

        sectionDb = sectionDatabase;

        // derive initial File path from type of public key
        sectionDb.m_importPublicKeyFile = readKeyFileLocation (selectedKeyIndex);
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

            // The list is preselected with selectedKeyIndex, so rebuilt views keep the chosen
            // type.
            IdList keyList = ENUM_PublicKeyTypes.getList ();
            keyList.setSelectedIndex(selectedKeyIndex) ;
            do_desc = ViewDescriptor.create (ItemType.LIST, "", Messages.get ("ENUM_publicKeyIndexItem"), keyList, "", OptionState.ENABLED, false, 1, true, false);

            break;

        case 1:

            do_desc = ViewDescriptor.create (ItemType.OPEN_FILE, "", Messages.get ("paramFileName"), sectionDb.m_importPublicKeyFile, "", OptionState.ENABLED, false, 20);

            break;

        case 2:

            do_desc = ViewDescriptor.create (ItemType.BUTTON, "", Messages.get ("ENUM_Import"), Boolean.FALSE, "", OptionState.ENABLED, false, -1, true, false);
            break;        


        case 3:

            do_desc = ViewDescriptor.create (ItemType.BUTTON, "", Messages.get ("buttonClear"), Boolean.FALSE, "", OptionState.ENABLED, false, -1, true, false);
            break;        

        default: Log.error ("Invalid item requested from SDBMImportPublicKeyScreen", null); do_desc = null;

        }


        return (do_desc);
    } 

    public int itemCount () { return (4); }


    public void kill () {} 
    public void onExit () {} 

    public void onExitEvent (ScreenEvent evt) { } 



    public void removeViews (ViewContext removeVC, Container parent_container) throws RemoveException
    {

        removeVC.removeItems (this, parent_container);      

        viewContainer = null;
    } 


    public void setValue (int indexIntoDynamicList, Object value) throws SecurityMessageException    
    { 

        switch (indexIntoDynamicList)

        {              
        case 0:

            // A new type selection also resets the file field to the location stored for that
            // type.
            selectedKeyIndex = ((IdList)value).getSelectedIndex() ;

            // derive initial File path from type of public key

            sectionDb.m_importPublicKeyFile = readKeyFileLocation (selectedKeyIndex);
            break;

        case 1:

            sectionDb.m_importPublicKeyFile = (File)value;


            // NO BREAK ....FALL THROUGH to ENUM_Import Button;


        case 2:

            // Only result 4 proceeds; any other result resets the file field to the type's stored
            // location.
            int result = MessageDialog.create (Messages.get("CS_ConfirmAreYouSure"),Messages.get("ENUM_Import"), 1028, 1024).showModal();
            if (result == 4)

            {

                // Held only once taken here, so the finally block releases no lock this screen
                // did not take; with the config lock skipped the import still runs.
                boolean locked = Config.skipConfigLock;


                try {

                    viewContainer.commitEdits (this);

                    // An empty name shows an error. Otherwise the security dialog for the import
                    // key must return 4 before anything is locked or written.
                    if (sectionDb.m_importPublicKeyFile.getName ().length() == 0)

                    {
                        MessageDialog.create (owner, "errorNoFileName", 4, 4).showModal();
                    }

                    else if (SecurityDatabase.showDialogForKey ("menuImportPublicKey") == 4)

                    {

                        if (!Config.skipConfigLock)

                            locked = sectionDb.lockTheConfig (0);

                        if (locked)

                        {
                            Callback callback = null;

                            // Reject the public key file if it is 1000 bytes or larger, or fails the key check
                            boolean importAllowed = false;

                            // The && short-circuits, so the file is read and checked only when it
                            // is under 1000 bytes; a 999-byte file is checked, and a 1000-byte
                            // file is rejected unread. checkPublicKey must return 0.
                            if   ((sectionDb.m_importPublicKeyFile.length () < 1000) && 
                                    (0 == EuSftpLocalClient.checkPublicKey(MivirioUIClient.readFile (sectionDb.m_importPublicKeyFile)))) {
                                importAllowed = true;
                            }

                            if (importAllowed) {
                                // copy the imported key into the public key file for this key type
                                File publicKeyPath = getPublicKeyFile(selectedKeyIndex) ;
                                // The copy goes to the public key path for the selected type.
                                FileChooser.copyFile (sectionDb.m_importPublicKeyFile, publicKeyPath, false, false);

                                File privateKeyFile = getPrivateKeyFile(selectedKeyIndex) ;             
                                FileWriter os = null;

                                // The writer is opened outside the inner try; failing to open it
                                // throws IOException, which is shown in a dialog, and the public
                                // key copied just before stays in place.
                                os = new FileWriter(privateKeyFile);

                                try {
                                    // No line break is written, so the whole file is the first
                                    // line readKeyFileLocation reads back: importing /media/k.pub
                                    // for type 1 writes that path to ash_sshkeys.txt, and
                                    // reselecting type 1 later shows it.
                                    os.write(sectionDb.m_importPublicKeyFile.getAbsolutePath());  // absolute path on instrument  to original foreign public key file                

                                    os.flush ();
                                } finally {
                                    os.close ();
                                }


                                // Log audit trail message




                                if ((callback = Callback.getInstance()) != null)

                                {  
                                    // Audit entries are written only when a callback instance
                                    // exists; it is committed and released after the entry is
                                    // added.
                                    callback.add (MessageFormatter.format (Messages.get ("auditTrailImportPublicKeyKey"),
                                            new Object[] {sectionDb.m_importPublicKeyFile.getName (), Messages.get(ENUM_PublicKeyTypes.keyText(selectedKeyIndex))}));    
                                }
                                if (callback != null)

                                {
                                    callback.commit();
                                    callback.release();
                                }

                            }   // import allowed
                            else {


                                // notify user invalid public Key         

                                sectionDb.m_importPublicKeyFile = readKeyFileLocation (selectedKeyIndex);
                                // The field is reset before throwing, and the ConfigError is
                                // caught below, so the user sees the localized message and the
                                // lock is still released in finally.
                                throw new ConfigError ("ENUM_badPublicKey", 0);
                            }




                        }    // lockTheConfig   

                    }

                } catch (SecurityMessageException sme)

                {     

                    MessageDialog.create (owner, sme, 4, 4).showModal();
                }

                catch (ConfigError ce)

                {

                    MessageDialog.create (owner, ce.getLocalizedMessage(), 4, 4).showModal();
                }

                catch (IOException ex)

                {

                    MessageDialog.create (owner, ex, 4, 4).showModal();
                }

                finally

                {

                    // The lock is also kept while the section database reports outstanding edits.
                    if (!Config.skipConfigLock && locked && !sectionDb.outstandingEdits ())
                        sectionDb.unlockTheConfig ();
                }

            }    // is it OK to import public key pair?

            else sectionDb.m_importPublicKeyFile = readKeyFileLocation (selectedKeyIndex);
            break;

        case 3:       
            // public key file for the selected key type
            File publicKeyPath = getPublicKeyFile(selectedKeyIndex) ;

            // Clearing needs the type's public key file to exist; otherwise it does nothing,
            // without a prompt.
            if (publicKeyPath.exists()) 
            {

                int result2 = MessageDialog.create (Messages.get("CS_ConfirmAreYouSure"),Messages.get("buttonClear"), 1028, 1024).showModal();
                if (result2 == 4)

                {

                    // Starts true so that, with locking skipped, the deletion still runs.
                    boolean locked = true;
                    Callback callback = null;

                    if (SecurityDatabase.showDialogForKey ("menuDeletePublicKey") == 4)
                    {

                        if (!Config.skipConfigLock)

                            locked = sectionDb.lockTheConfig (0);

                        if (locked)

                        {
                            // delete public key
                            boolean fileDeleted =  publicKeyPath.delete() ;

                            // get context for private key entry filepath
                            File privateKeyFile = getPrivateKeyFile(selectedKeyIndex) ;             
                            // delete the filepath
                            privateKeyFile.delete() ;      

                            if (fileDeleted) 
                            {
                                // Do Log message;

                                if ((callback = Callback.getInstance()) != null)

                                {  
                                    // The audit names the file shown in the field at this point,
                                    // before it is reset below.
                                    callback.add (MessageFormatter.format (Messages.get ("auditTrailDeletePublicKeyKey"),
                                            new Object[] {sectionDb.m_importPublicKeyFile.getName (), Messages.get(ENUM_PublicKeyTypes.keyText(selectedKeyIndex))}));    
                                }                        
                                if (callback != null)

                                {
                                    callback.commit();
                                    callback.release();
                                }
                            }

                            // With the companion file gone, this normally falls back to the
                            // working.userdir default.
                            sectionDb.m_importPublicKeyFile = readKeyFileLocation (selectedKeyIndex);



                            // This runs inside the locked branch, so the release depends only on
                            // the skip flag and on outstanding edits.
                            if (!Config.skipConfigLock && !sectionDb.outstandingEdits ())
                                sectionDb.unlockTheConfig ();

                        }    // lockTheConfig                     

                    }

                }    // is it OK to clear public key pair?

            }
            break;
        default: Log.error ("Invalid item requested from SDBMImportPublicKey", null);            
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
            boolean dataLoggingPresent =  ((Integer) sectionDb.getConfigDb().getDataValue (21, 145)).intValue() > 0;
            if  (!dataLoggingPresent) return (false);


            if  (!sectionDb.getSftpEnabled())
                return (false)  ;

            // Same checks as the export screen, but the answer comes from permission entry (1,
            // 15).
            return ((Boolean) sectionDb.m_securityDb.getDataValue (1, 15)).booleanValue ();



        } catch (SecurityException sece)

        {

            Log.error ("Error getting import restore access permission", sece);
            return (false);
        } 
    } 


    public File getPublicKeyFile (int selectedKeyIndex) 
    {
        File publicKeyFile = null ;

        // Indexes 0, 1 and 2 map to the aph, ash and uh public key paths; any other index returns
        // null. The parameter hides the field of the same name.
        switch (selectedKeyIndex)    // index of keyType in list
        {
        case 0:  
            publicKeyFile =  new File (aphPublicKeyPath);  
            break;

        case 1:    
            publicKeyFile =  new File (ashPublicKeyPath);  
            break;   

        case 2:    
            publicKeyFile =  new File (uhPublicKeyPath);  
            break;  
        }


        return publicKeyFile  ;
    }


    public File getPrivateKeyFile (int selectedKeyIndex) 
    {
        File privateKeyFile = null ;

        switch (selectedKeyIndex)    // index of keyType in list
        {
        case 0:  
            privateKeyFile =  new File (aphPrivateKeyPath);  
            break;

        case 1:      
            privateKeyFile =  new File (ashPrivateKeyPath);  
            break;

        case 2:      
            privateKeyFile =  new File (uhPrivateKeyPath);  
            break;   
        }
        return privateKeyFile   ;

    }

    /**
     * Returns the first line of the type's companion file as a File. A missing file, an I/O error
     * or an empty file gives working.userdir plus a separator, so /home/op gives /home/op/ on a
     * system using "/".
     */
    public File readKeyFileLocation (int selectedKeyIndex) 
    {
        final String fs = System.getProperty("file.separator");
        BufferedReader in = null;        
        String fp = null;
        File assignedDefaultPath = null ;

        File privateKeyFile = getPrivateKeyFile( selectedKeyIndex) ;             

        try {
            in = new BufferedReader(new FileReader(privateKeyFile));
            try {
                // A blank first line returns "" rather than null, so it becomes an empty path,
                // which the import step then rejects with the no-file-name error.
                fp = in.readLine();
            } finally {
                in.close();
            }
        } catch (FileNotFoundException  e) {
            fp =  System.getProperty ("working.userdir")+ fs ; 
        } catch (IOException e) { 
            // After a logged I/O error fp is still null, so the check below supplies the default
            // path.
            Log.error ("Import Public Key File I/O error", e); 
        }

        // an empty or unreadable location file falls back to the default path
        if (fp == null)
            fp =  System.getProperty ("working.userdir")+ fs ; 

        assignedDefaultPath = new File(fp);               
        return  assignedDefaultPath ;

    }

}
