/*
 * Holds the connection and window settings for one remote node, offers an AWT dialog to edit them,
 * and reads and writes them as a sectioned name=value file. The file-based constructor sizes the
 * window bounds to the screen and then calls loadProfile. loadProfile overwrites fields from
 * recognized keys and sets setupRequired when the file is missing or lacks a node address or user
 * name. In showDialog the save button copies the form back through the static setters, disposes
 * the frame, calls saveProfile and then fires onSave. The anonymous constructor instead fills
 * fallback credentials, which tryCredentials walks until a connect succeeds.
 */
package unnamed;

import mivirio.recorder.net.EuSftpClient;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.StringReader;
import java.util.Date;
import java.util.Locale;

public class RemoteProfile {

  public String nodeAddress = null;
  public String userName = null;
  /**
   * When null, showDialog offers a path field for a new file, and saveProfile writes nothing until
   * a path is set.
   */
  public String profilePath = null;
  /**
   * The no-argument and four-argument constructors turn this off.
   */
  public boolean passwordRequired = true;
  public boolean startAsLite = false;
  public boolean passiveFtp = true;
  /**
   * Also picks port 22 over 21 in getPort, and hides the passive FTP option in the dialog.
   */
  public boolean sftp = true;
  public String publicKeyFile = null;
  /**
   * Key text whose lines are joined by the platform line separator. loadProfile builds it from
   * every PublicKey line, and saveProfile writes one PublicKey line per stored line.
   */
  public String publicKey = null;
  /**
   * A file name inside soundDir. The name RV_None.au means no sound, as hasSound checks.
   */
  public String soundFile = "RV_None.au";
  /**
   * Starts as the runningAsApp flag, and loadProfile can only turn it on.
   */
  public boolean setupRequired = false;
  /**
   * Set by showDialog when profilePath is null, so the save button takes the path from the form.
   */
  public boolean defaultProfile = false;
  /**
   * Written back unchanged as Version. An unparsable value in the file reads as 1.
   */
  public int version = 1;
  /**
   * loadProfile writes X, Y, Width and Height into this object in place, so it must exist before
   * loadProfile runs.
   */
  public Rectangle windowBounds;
// profile attributes for the remote directory and user/password
  public String remoteDir;
  public boolean anonymous;
  /**
   * Logins for tryCredentials in the order they are tried. Slots after the last filled one may be
   * null.
   */
  public Credentials [] credentials;

  /**
   * Invoked by the save button after saveProfile, with the button's event. It may be null.
   */
  public ActionListener onSave;

  /**
   * Created by showDialog and used by PathFieldMouseListener as its dialog owner, so it is null
   * before showDialog runs.
   */
  public Frame frame;
  /**
   * The .au names found by buildSoundList, index-aligned with the sound list entries. The save
   * button maps the selected index back through it.
   */
  public String[] soundNames;

  /**
   * showDialog appends default.uhv to this text with no separator added.
   */
  public String profileDir;

  public static final String defaultProfilePath = System.getProperty("working.rootdir")+"/default.uhv";
  /**
   * Ends in a slash, so getSoundPath and buildSoundList can append a bare file name.
   */
  public static final String soundDir = System.getProperty("user.dir")+"/startup/sounds/";
  /**
   * The constructor copies it rather than sharing it, so later changes to windowBounds leave it as
   * is.
   */
  public static final Rectangle defaultBounds = new Rectangle(0, 0, 1024, 768);

  // path is the directory offered for a new profile file
  public RemoteProfile(String filename, boolean runningAsApp, String path) {
    // The file is loaded before profileDir is set; only showDialog reads profileDir.
    this(filename, runningAsApp);
    this.profileDir = path;
  }

  public RemoteProfile(String filename, boolean runningAsApp) {
    setupRequired = runningAsApp;
    profilePath = filename;
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // Screens of at least 800x600 get a copy of the 1024x768 default. Smaller screens get the
    // screen less one pixel on each side, e.g. 640x480 gives (1, 0, 638, 480).
    if (screenSize.width >= 800 && screenSize.height >= 600)
      windowBounds = new Rectangle(defaultBounds);
    else
      windowBounds = new Rectangle(1, 0, screenSize.width-2, screenSize.height);

    // Must run after the bounds are set, because file values overwrite them.
    loadProfile();
  }

  /**
   * Builds an in-memory profile for the local host with full-screen bounds and no password. No
   * file is read and profilePath stays null, so saveProfile writes nothing.
   */
  public RemoteProfile() {
     Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
     windowBounds = new Rectangle(0, 0, screenSize.width, screenSize.height);
     passwordRequired = false;
     nodeAddress = "127.0.0.1";
     userName = "anonymous";

  }

   /**
    * Builds a plain FTP profile from the given values without reading a file; the caller's
    * rectangle is used as is.
    */
   public RemoteProfile(String nodeAddress, String userName, String dir, Rectangle wBounds)
   {
     sftp = false;
     windowBounds = wBounds;
     this.nodeAddress = nodeAddress;
     this.userName = userName;
     passwordRequired = false;
     remoteDir = dir;

     // A null or empty user name becomes an empty string and marks the profile anonymous.
     if (this.userName == null || this.userName.length() == 0) {
       this.userName = "";
       anonymous = true;
     }
     // Fills slot 0 with the localized engineer id and no password, and slot 1 with the same id
     // and a fixed password. Outside English locales, slots 2 and 3 repeat this for the literal
     // Engineer. In an English locale slots 2 and 3 stay null, which tryCredentials treats as the
     // end of the list.
     if (anonymous) {
       credentials = new Credentials[4];

       credentials[0] = new Credentials(this, Messages.get("engineerUserIdKey"), null);
       credentials[1] = new Credentials(this, Messages.get("engineerUserIdKey"), "100");

       if (!Locale.getDefault().getLanguage().equalsIgnoreCase("en")) {
         credentials[2] = new Credentials(this, "Engineer", null);
         credentials[3] = new Credentials(this, "Engineer", "100");
       }
     }
   }

  // tries each stored user/password pair until one connects; rethrows the last failure
  public void tryCredentials(ConnectionHolder holder) throws ConnectionException {
    // Needs credentials set with a non-null first entry; of these constructors, only the anonymous
    // path fills it.
    int credIdx = 0;
    while (true) {
      try {
        holder.setUserName(credentials[credIdx].userName);
        holder.setPassword(credentials[credIdx].password);
        holder.connect();
        break;
      } catch (ConnectionException e) {
        // Moves to the next slot. It stops at the array end or at the first null slot, e.g. in an
        // English locale a failure on slot 1 is rethrown because slot 2 is null.
        if (++credIdx < credentials.length && credentials[credIdx] != null)
          continue;
        throw e;
      }
    }
  }

  public String getNodeAddress() {
    return nodeAddress;
  }

  public String getUserName() {
    return userName;
  }

  // Home dir on target to be set on startup
  public void applyRemoteDir(ConnectionHolder holder) {
    // A null remoteDir leaves the holder's home directory untouched.
    if (remoteDir != null) {
      holder.setRemoteDir(remoteDir);
    }
  }
  public Rectangle getWindowBounds() {
    return windowBounds;
  }

  public void setWindowBounds(Rectangle wBounds) {
    windowBounds = wBounds;
  }

  public boolean isSetupRequired() {
    return setupRequired;
  }

  public boolean isPasswordRequired() {
    return passwordRequired;
  }

  public boolean isAnonymous() {
    return anonymous;
  }

  public boolean isStartAsLite() {
    return startAsLite;
  }

  public boolean isPassiveFtp() {
    return passiveFtp;
  }

  public boolean isSftp() {
    return sftp;
  }

  public String getPublicKey() {
    return publicKey;
  }

  /**
   * 22 for SFTP, 21 otherwise.
   */
  public int getPort() {
    if (sftp)
      return 22;
    return 21;
  }

  public boolean hasSound() {
    // Any file other than the none name counts as a sound; soundFile must not be null.
    return !soundFile.equals("RV_None.au");
  }

  public String getSoundPath() {
    return soundDir + soundFile;
  }

  /**
   * Builds the setup form and returns right after showing it. Edits take effect only when the save
   * button is pressed, and closing the window ends the program.
   */
  public void showDialog() {
    GridBagConstraints bagConstraints = new GridBagConstraints();
    bagConstraints.insets = new Insets(5,5,5,5);
    frame = new Frame(Messages.get("RV_DialogTitle"));
    frame.setLayout(new BorderLayout());
    frame.setFont(Fonts.dialogFont);
    frame.setBackground(Colors.dialogBackground);

    Image iconImage = Images.load("mivirio/recorder/images/bridge5000.gif", null);
    frame.setIconImage(iconImage);

    Panel panel = new Panel();
    panel.setLayout(new GridBagLayout());
    Panel buttonPanel = new Panel();
    buttonPanel.setLayout(new FlowLayout());

    frame.add(panel, BorderLayout.CENTER);
    frame.add(buttonPanel, BorderLayout.SOUTH);

    // Node address field width: 50 columns, or 20 when the screen is both under 800 wide and under
    // 600 high, e.g. 640x480 gives 20 but 1024x480 keeps 50.
    int textSize = 50;
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    if (screenSize.width < 800 && screenSize.height < 600)
      textSize = 20;

    // create components
    TextField nodeAddressField = new TextField(nodeAddress, textSize);
    TextField userNameField = new TextField(userName, 20);
    Checkbox passwordRequiredCheckbox = new Checkbox();
    Checkbox startAsLiteCheckbox = new Checkbox();
    Label passiveFtpLabel = new Label(Messages.get("RV_PassiveFTP"));
    Checkbox passiveFtpCheckbox = new Checkbox();
    Checkbox sftpCheckbox = new Checkbox();
    Button uploadPublicKeyButton = new Button(Messages.get("RV_UploadPublicKey"));
    TextField publicKeyFileField = new TextField(publicKeyFile, 30);
    Button clearKeyButton = new Button(Messages.get("RV_ClearKey"));
    // Shared by the key listeners and the save button. It holds the text of the last accepted key
    // file, and is empty when none was accepted or the key was cleared.
    StringBuffer publicKeyHolder = new StringBuffer();
    List soundList = buildSoundList();
    TextField profilePathField = new TextField(profileDir + "default.uhv", 20);

    passwordRequiredCheckbox.setState(passwordRequired);
    startAsLiteCheckbox.setState(startAsLite);
    passiveFtpCheckbox.setState(passiveFtp);
    sftpCheckbox.setState(sftp);
    // The listener uses frame, which is set above before any click can arrive.
    profilePathField.addMouseListener(new PathFieldMouseListener(this, profilePathField));

    if (profilePath == null) {  // special extra save option for the profile location
      // Tells the save button to take profilePath from this field.
      defaultProfile = true;
      bagConstraints.gridx = 1;
      bagConstraints.gridy = 1;
      bagConstraints.anchor = GridBagConstraints.EAST;
      panel.add(new Label(Messages.get("paramFileName")), bagConstraints);
      bagConstraints.gridx = 2;
      bagConstraints.anchor = GridBagConstraints.WEST;
      panel.add(profilePathField, bagConstraints);
    }
    bagConstraints.gridx = 1;
    bagConstraints.gridy = 2;
    bagConstraints.anchor = GridBagConstraints.EAST;
    panel.add(new Label(Messages.get("RV_NodeAddress")), bagConstraints);
    bagConstraints.gridx = 2;
    // The node address field spans the rest of the row. gridwidth is reset afterwards so later
    // cells take one column.
    bagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    bagConstraints.anchor = GridBagConstraints.WEST;
    panel.add(nodeAddressField, bagConstraints);

    bagConstraints.gridwidth = 1;
    bagConstraints.gridx = 1;
    bagConstraints.gridy = 3;
    bagConstraints.anchor = GridBagConstraints.EAST;
    panel.add(new Label(Messages.get("RV_UserName")), bagConstraints);
    bagConstraints.gridx = 2;
    bagConstraints.gridwidth = 3;
    bagConstraints.anchor = GridBagConstraints.WEST;
    panel.add(userNameField, bagConstraints);

    bagConstraints.gridwidth = 1;
    bagConstraints.gridx = 1;
    bagConstraints.gridy = 4;
    bagConstraints.anchor = GridBagConstraints.EAST;
    panel.add(new Label(Messages.get("RV_PasswordRequired")), bagConstraints);
    bagConstraints.gridx = 2;
    bagConstraints.anchor = GridBagConstraints.WEST;
    panel.add(passwordRequiredCheckbox, bagConstraints);

    bagConstraints.gridx = 3;
    bagConstraints.anchor = GridBagConstraints.EAST;
    panel.add(new Label(Messages.get("RV_StartAsLite")), bagConstraints);
    bagConstraints.gridx = 4;
    bagConstraints.anchor = GridBagConstraints.WEST;
    panel.add(startAsLiteCheckbox, bagConstraints);

    bagConstraints.gridx = 5;
    bagConstraints.anchor = GridBagConstraints.EAST;
    panel.add(new Label(Messages.get("RV_ChannelAlarmSound")), bagConstraints);
    bagConstraints.gridx = 6;
    bagConstraints.anchor = GridBagConstraints.WEST;
    panel.add(soundList, bagConstraints);

    bagConstraints.gridx = 1;
    bagConstraints.gridy = 5;
    bagConstraints.anchor = GridBagConstraints.EAST;
    panel.add(new Label(Messages.get("RV_SFTP")), bagConstraints);
    // Switching SFTP on swaps the passive FTP option for the key controls, and switching it off
    // swaps them back. The same rule is applied once after the frame is shown, since this listener
    // only reacts to later clicks.
    sftpCheckbox.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent ie) {
        if (sftpCheckbox.getState()) {
          passiveFtpLabel.setVisible(false);
          passiveFtpCheckbox.setVisible(false);
          uploadPublicKeyButton.setVisible(true);
          publicKeyFileField.setVisible(true);
          clearKeyButton.setVisible(true);
        }
        else {
          uploadPublicKeyButton.setVisible(false);
          publicKeyFileField.setVisible(false);
          clearKeyButton.setVisible(false);
          passiveFtpLabel.setVisible(true);
          passiveFtpCheckbox.setVisible(true);
        }
        passiveFtpLabel.repaint();
        passiveFtpCheckbox.repaint();
        uploadPublicKeyButton.repaint();
        publicKeyFileField.repaint();
        clearKeyButton.repaint();
      }
    });
    bagConstraints.gridx = 2;
    bagConstraints.anchor = GridBagConstraints.WEST;
    panel.add(sftpCheckbox, bagConstraints);
    bagConstraints.gridx = 3;
    bagConstraints.anchor = GridBagConstraints.EAST;
    panel.add(passiveFtpLabel, bagConstraints);
    bagConstraints.gridx = 4;
    bagConstraints.anchor = GridBagConstraints.WEST;
    panel.add(passiveFtpCheckbox, bagConstraints);

    // One dialog is reused for every key selection.
    final FileDialog dialog = new FileDialog(frame, Messages.get("RV_SelectPublicKey"));
    uploadPublicKeyButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        boolean accepted = false;
        dialog.setVisible(true);
        String filename = dialog.getFile();
        if (filename != null) {
          // The chosen name shows first, and is replaced by the bad-key message below unless the
          // key is accepted.
          publicKeyFileField.setText(filename);
          File publicKeyFile = new File(dialog.getDirectory() + filename);
          // Files of 1000 bytes or more are not read and count as rejected. A missing file has
          // length 0 and fails when opened, which also leaves it rejected.
          if (publicKeyFile.length() < 1000) {
            try {
              BufferedReader keyReader = new BufferedReader(new FileReader(publicKeyFile));
              // Emptied first so a previously accepted key is not mixed with the new text.
              publicKeyHolder.setLength(0);
              String nextLine;
              while ((nextLine = keyReader.readLine()) != null) {
                publicKeyHolder.append(nextLine);
                // Line endings become the platform separator, the same form loadProfile builds.
                publicKeyHolder.append(System.getProperty("line.separator"));
              }
              keyReader.close();
              // Only a zero result from checkPublicKey accepts the key.
              if (EuSftpClient.checkPublicKey(publicKeyHolder.toString()) == 0)
                accepted = true;
            }
            catch (FileNotFoundException e) {
              // do nothing
            }
            catch (IOException e) {
              // do nothing
            }
          }
          // The holder is emptied on rejection, so the save button leaves the profile's existing
          // publicKey unchanged.
          if (accepted == false) {
            publicKeyFileField.setText(Messages.get("RV_BadPublicKeySelected"));
            publicKeyHolder.setLength(0);
          }
        }
      }
    });
    bagConstraints.gridx = 1;
    bagConstraints.gridy = 6;
    bagConstraints.anchor = GridBagConstraints.EAST;
    panel.add(uploadPublicKeyButton, bagConstraints);
    bagConstraints.gridx = 3;
    bagConstraints.anchor = GridBagConstraints.WEST;
    // Read-only; only the listeners set its text.
    publicKeyFileField.setEditable(false);
    panel.add(publicKeyFileField, bagConstraints);
    // Turns SFTP off and restores the FTP controls. Unlike a rejected key, it also clears the
    // stored key at once, before any save.
    clearKeyButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        sftpCheckbox.setState(false);
        uploadPublicKeyButton.setVisible(false);
        publicKeyFileField.setVisible(false);
        clearKeyButton.setVisible(false);
        passiveFtpLabel.setVisible(true);
        passiveFtpCheckbox.setVisible(true);
        passiveFtpLabel.repaint();
        passiveFtpCheckbox.repaint();
        uploadPublicKeyButton.repaint();
        publicKeyFileField.repaint();
        clearKeyButton.repaint();
        publicKeyFileField.setText("");
        publicKeyHolder.setLength(0);

        // The holder was just emptied, so the profile's key becomes an empty string.
        RemoteProfile.setPublicKey(RemoteProfile.this, publicKeyHolder.toString());
      }
    });
    bagConstraints.gridx = 4;
    panel.add(clearKeyButton, bagConstraints);

    Button saveOptionsButton = new Button(Messages.get("RV_SaveConfigAndStart"));
    buttonPanel.add(saveOptionsButton);
    // Order matters: form values are copied first, then the frame is disposed, the file written
    // and onSave fired last with the same event.
    saveOptionsButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        RemoteProfile.setNodeAddress(RemoteProfile.this, nodeAddressField.getText());
        RemoteProfile.setUserName(RemoteProfile.this, userNameField.getText());
        RemoteProfile.setPasswordRequired(RemoteProfile.this, passwordRequiredCheckbox.getState());
        RemoteProfile.setStartAsLite(RemoteProfile.this, startAsLiteCheckbox.getState());
        RemoteProfile.setPassiveFtp(RemoteProfile.this, passiveFtpCheckbox.getState());
        RemoteProfile.setSftp(RemoteProfile.this, sftpCheckbox.getState());
        RemoteProfile.setPublicKeyFile(RemoteProfile.this, publicKeyFileField.getText());
        // An empty holder keeps the publicKey loaded from the file, so saving without picking a
        // key keeps the stored one.
        if (publicKeyHolder.length() > 0)
          RemoteProfile.setPublicKey(RemoteProfile.this, publicKeyHolder.toString());
        // buildSoundList adds one entry per name in order, so the selected index maps straight
        // into soundNames. No selection stores the none name.
        if (soundList.getSelectedIndex() != -1)
          RemoteProfile.setSoundFile(RemoteProfile.this, soundNames[soundList.getSelectedIndex()]);
        else
          RemoteProfile.setSoundFile(RemoteProfile.this, "RV_None.au");
        // The path field's text becomes profilePath only when the field was shown. It must be set
        // before saveProfile, which skips a null path.
        if (RemoteProfile.isDefaultProfile(RemoteProfile.this))
          RemoteProfile.setProfilePath(RemoteProfile.this, profilePathField.getText());
        RemoteProfile.getFrame(RemoteProfile.this).setVisible(false);
        RemoteProfile.getFrame(RemoteProfile.this).dispose();
        saveProfile();
        if (RemoteProfile.getOnSave(RemoteProfile.this) != null)
          RemoteProfile.getOnSave(RemoteProfile.this).actionPerformed(ae);
      }
    });
    frame.addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent we) {
          // Ends the JVM with status 0; nothing from the form is saved.
          System.exit(0);
        }
    });
    // Only the position comes from windowBounds; pack sizes the frame from its contents.
    frame.setLocation(windowBounds.x, windowBounds.y);
    frame.pack();
    frame.setVisible(true);
    if (sftpCheckbox.getState()) {
      passiveFtpLabel.setVisible(false);
      passiveFtpCheckbox.setVisible(false);
    }
    else {
      uploadPublicKeyButton.setVisible(false);
      publicKeyFileField.setVisible(false);
      clearKeyButton.setVisible(false);
    }
  }

  public void setOnSave(ActionListener al) {
    onSave = al;
  }

  /**
   * Parses the profile. Lines are trimmed, and blank or bracketed section lines are skipped. Other
   * lines split at the first '=', names match regardless of case, and entries with an empty name
   * or value are ignored. Boolean keys are true only for yes in any case, e.g. SFTP=Yes gives true
   * but SFTP=true gives false.
   */
  private void loadProfile() {
    try {
      BufferedReader profileReader = new BufferedReader(new FileReader(profilePath));
      String nextLine;
      // Lines with no '=' or a leading '=' count as garbage. Once 100 have been seen, the rest of
      // the file is not read.
      int totalGarbageLines = 0;
      String name, value;
      StringBuffer keyHolder = new StringBuffer();
      while ((nextLine = profileReader.readLine()) != null && totalGarbageLines < 100) {
        nextLine = nextLine.trim();
        if (nextLine.length() > 0) {
          if (!(nextLine.startsWith("[") && nextLine.endsWith("]"))) {
            int equalPos = nextLine.indexOf("=");
            if (equalPos > 0 && equalPos < nextLine.length()) {
              name = nextLine.substring(0, equalPos).trim();
              // Splitting at the first '=' lets values contain '=', e.g. PublicKey=a=b gives the
              // value a=b.
              value = nextLine.substring(equalPos+1).trim();
              if (name.length() > 0 && value.length() > 0) {
                if (name.equalsIgnoreCase("NodeAddress")) {
                  nodeAddress = value;
                }
                else if (name.equalsIgnoreCase("UserName")) {
                  userName = value;
                }
                else if (name.equalsIgnoreCase("PasswordRequired")) {
                  passwordRequired = value.equalsIgnoreCase("yes");
                }
                else if (name.equalsIgnoreCase("StartAsLite")) {
                  startAsLite = value.equalsIgnoreCase("yes");
                }
                else if (name.equalsIgnoreCase("PassiveFTP")) {
                  passiveFtp = value.equalsIgnoreCase("yes");
                }
                else if (name.equalsIgnoreCase("SFTP")) {
                  sftp = value.equalsIgnoreCase("yes");
                }
                else if (name.equalsIgnoreCase("SoundFile")) {
                  soundFile = value;
                }
                else if (name.equalsIgnoreCase("X")) {
                  // X, Y, Width and Height are parsed as integers into windowBounds.
                  windowBounds.x = Integer.parseInt(value);
                }
                else if (name.equalsIgnoreCase("Y")) {
                  windowBounds.y = Integer.parseInt(value);
                }
                else if (name.equalsIgnoreCase("Width")) {
                  windowBounds.width = Integer.parseInt(value);
                }
                else if (name.equalsIgnoreCase("Height")) {
                  windowBounds.height = Integer.parseInt(value);
                }
                else if (name.equalsIgnoreCase("Version")) {
                  try {
                    version = Integer.parseInt(value);
                  }
                  catch (NumberFormatException nfe) {
                    version = 1;  // Default value
                  }
                }
                else if (name.equalsIgnoreCase("PublicKeyFile")) {
                  publicKeyFile = value;
                }
                else if (name.equalsIgnoreCase("PublicKey")) {
                  // Each PublicKey line adds one line to the key, so a multi-line key is stored as
                  // repeated PublicKey entries in file order.
                  keyHolder.append(value);
                  keyHolder.append(System.getProperty("line.separator"));
                }
              }
            }
            else {
              totalGarbageLines++;
              System.out.println("totalGarbageLines="+totalGarbageLines);
            }
          }
        }
      }
      // Becomes an empty string when the file has no PublicKey lines.
      publicKey = keyHolder.toString();
      if (nodeAddress == null || userName == null)
        setupRequired = true;
      profileReader.close();
    }
    catch (FileNotFoundException e) {
      setupRequired = true;
    }
    catch (NullPointerException npe) {
      System.out.println("Caught Null Pointer for filename. This is normal in PDA new...");
    }
    catch (IOException e) {
      Log.error("Remote Profile File I/O error", e);
    }
  }

  /**
   * Rewrites the whole file; nothing is written when profilePath is null, and a write error is
   * logged.
   */
  public void saveProfile() {
    if (profilePath != null) {
      try {
        BufferedWriter profileWriter = new BufferedWriter(new FileWriter(profilePath));
        // Sections come out in a fixed order. loadProfile skips section headers, so only the
        // name=value lines matter when the file is read back.
        profileWriter.write("[UhvGeneral]");
        profileWriter.newLine();
        profileWriter.write("Version="+version);
        profileWriter.newLine();
        // Written for reference; loadProfile does not read this key back.
        profileWriter.write("FileLastUpdated="+new Date());
        profileWriter.newLine();
        profileWriter.newLine();
        profileWriter.write("[Window]");
        profileWriter.newLine();
        profileWriter.write("X="+windowBounds.x);
        profileWriter.newLine();
        profileWriter.write("Y="+windowBounds.y);
        profileWriter.newLine();
        profileWriter.write("Width="+windowBounds.width);
        profileWriter.newLine();
        profileWriter.write("Height="+windowBounds.height);
        profileWriter.newLine();
        profileWriter.newLine();
        profileWriter.write("[Network]");
        profileWriter.newLine();
        profileWriter.write("NodeAddress="+nodeAddress);
        profileWriter.newLine();
        profileWriter.write("StartAsLite="+(startAsLite?"yes":"no"));
        profileWriter.newLine();
        profileWriter.write("PassiveFTP="+(passiveFtp?"yes":"no"));
        profileWriter.newLine();
        profileWriter.write("SFTP="+(sftp?"yes":"no"));
        profileWriter.newLine();
        profileWriter.newLine();
        profileWriter.write("SoundFile="+soundFile);
        profileWriter.newLine();
        profileWriter.newLine();
        profileWriter.write("[Security]");
        profileWriter.newLine();
        profileWriter.write("UserName="+userName);
        profileWriter.newLine();
        profileWriter.write("PasswordRequired="+(passwordRequired?"yes":"no"));
        profileWriter.newLine();
        profileWriter.write("PublicKeyFile="+publicKeyFile);
        profileWriter.newLine();
        // Splits the stored key at line breaks and writes one PublicKey line each, the form
        // loadProfile joins back. An empty key writes no lines.
        if (publicKey != null) {
          BufferedReader keyReader = new BufferedReader(new StringReader(publicKey));
          String nextLine;
          while ( (nextLine = keyReader.readLine()) != null) {
            profileWriter.write("PublicKey="+nextLine);
            profileWriter.newLine();
          }
        }
        profileWriter.close();
      }
      catch (IOException e) {
        Log.error("Remote Profile File I/O error", e);
      }
    }
  }

  public String getProfilePath() {
    return profilePath;
  }

  /**
   * Lists the .au files in soundDir into soundNames and shows each under a Messages lookup of its
   * name without the extension. The entry equal to soundFile is preselected. If the directory
   * can't be listed, soundNames is null and the list stays empty.
   */
  private List buildSoundList() {
    List soundList = new List();
    File sounds = new File(soundDir);
    soundNames = sounds.list(
      new FilenameFilter() {
        public boolean accept(File dir, String fileName) {
          return fileName.endsWith(".au");
        }
      });
    if (soundNames != null) {
      for (int i=0; i<soundNames.length; i++) {
        // Cuts at the first .au, e.g. RV_None.au gives the key RV_None.
        soundList.add(Messages.get(soundNames[i].substring(0, soundNames[i].indexOf(".au"))));
        if (soundNames[i].equals(soundFile))
          soundList.select(i);
      }
    }
    return soundList;
  }

  /**
   * Null until showDialog runs.
   */
  public static Frame getFrame(RemoteProfile profile) {
    return profile.frame;
  }

  /**
   * Each static setter below stores its argument in the given profile and returns that argument.
   */
  public static String setPublicKey(RemoteProfile profile, String publicKey) {
    profile.publicKey = publicKey;
    return publicKey;
  }

  public static String setNodeAddress(RemoteProfile profile, String nodeAddress) {
    profile.nodeAddress = nodeAddress;
    return nodeAddress;
  }

  public static String setUserName(RemoteProfile profile, String userName) {
    profile.userName = userName;
    return userName;
  }

  public static boolean setPasswordRequired(RemoteProfile profile, boolean passwordRequired) {
    profile.passwordRequired = passwordRequired;
    return passwordRequired;
  }

  public static boolean setStartAsLite(RemoteProfile profile, boolean startAsLite) {
    profile.startAsLite = startAsLite;
    return startAsLite;
  }

  public static boolean setPassiveFtp(RemoteProfile profile, boolean passiveFtp) {
    profile.passiveFtp = passiveFtp;
    return passiveFtp;
  }

  public static boolean setSftp(RemoteProfile profile, boolean sftp) {
    profile.sftp = sftp;
    return sftp;
  }

  public static String setPublicKeyFile(RemoteProfile profile, String publicKeyFile) {
    profile.publicKeyFile = publicKeyFile;
    return publicKeyFile;
  }

  public static String setSoundFile(RemoteProfile profile, String soundFile) {
    profile.soundFile = soundFile;
    return soundFile;
  }

  public static String[] getSoundNames(RemoteProfile profile) {
    return profile.soundNames;
  }

  public static boolean isDefaultProfile(RemoteProfile profile) {
    return profile.defaultProfile;
  }

  public static String setProfilePath(RemoteProfile profile, String profilePath) {
    profile.profilePath = profilePath;
    return profilePath;
  }

  public static ActionListener getOnSave(RemoteProfile profile) {
    return profile.onSave;
  }
}
