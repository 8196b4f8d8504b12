package mivirio.recorder.custom;

import mivirio.recorder.uip.MivirioUIClient;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.devlib.schmidt.imageinfo.ImageInfo;

import unnamed.Config;
import unnamed.FileUtil;
import unnamed.GraphicsUtil;
import unnamed.ImageUtil;
import unnamed.MessageDialog;
import unnamed.ScreenPaths;

/**
 * Image primitive whose file is looked up by its name part only, in the local, shared or temporary
 * image directory.
 */
public class CSimage extends CSprimitive {

  public String file = null;

  // Run time
  public Image m_Image;

  public CSimage() {}

  public CSimage(CSimage c) {
    super(c);
    if (c.file == null)
      file = null;
    else
      file = new String(c.file);
    m_Image = c.m_Image;
  }

  /**
   * Allows aggregated components to free memory.
   */
  public void delete() {
    super.delete();

    m_Image = null;
    file = null;
  }

  private boolean isImageComponentAllowed() {
    // only plain image components are subject to the screen's image settings
    if (getClass() == CSimage.class)
      if (!ScreenPaths.isImageAllowed(m_ItsMainPanel.m_ScreenNumber)) {
        // Clearing file makes reSize skip loading, so the image stays off for this screen.
        file = null; // force image off
        setError("ENUM_imageNotAllowed", null);
        return false;
      }
    return true;
  }

  /**
   * Returns false only when an exact CSimage reads as larger than 1024 x 768; unreadable or
   * missing files are logged and still return true.
   */
  public boolean checkImageComponentDimensions() {
    // only plain image components are subject to the screen's image settings
    if (getClass() == CSimage.class) {
      if (file != null) {
        if (!ScreenPaths.usesLocalImageDir(m_ItsMainPanel.m_ScreenNumber)) {
          try {
            File imageFile = null;
            // The shared directory is tried first when enabled and valid, otherwise the file
            // access gives the screen's image as a local file (from a PC, its cached copy).
            if (Config.useSharedImages) {
              String sharedDir = ScreenPaths.getSharedImageDir(m_ItsMainPanel.m_ScreenNumber);
              // check shared dir ok
              if (ScreenPaths.isValidDir(sharedDir)){
                imageFile = new File(sharedDir + getFileName());
              }
            }
            if (imageFile==null) {
              imageFile =
                  MivirioUIClient.fileAccess.cachePath(ScreenPaths.getLocalImageDir(m_ItsMainPanel.m_ScreenNumber) + getFileName());
             }

            InputStream bis = new FileInputStream(imageFile);
            ImageInfo ii = new ImageInfo();
            ii.setInput(bis);
            // With the stream input set, check() reads the header; a failed check leaves the image
            // accepted.
            ii.setDetermineImageNumber(true);
            ii.setCollectComments(false);

            if (ii.check()) {
              int imageHeight = ii.getHeight();
              int imageWidth = ii.getWidth();
              if (imageHeight > 768 ||
                  imageWidth > 1024
              ) {
                setError("ENUM_imageNotAllowedDimensions", null);
                // The stream is closed before the modal dialog is shown.
                bis.close();
                MessageDialog.create("CS_ImageErrorTitle",
                                     "CS_ImageTooBig", getFileName(),
                                     4,
                                     4).show();
                return false;
              }
            }
            bis.close();
          } catch (Exception e) {
            // Not image file or file does not exist
            System.out.println("An exception occurred processing the image file -> " + e);
          }
        }
      }
    }
    return true;
  }

  /**
   * Called at the end of component creation by the parser.
   */
  public void endComponentDefinition() throws Exception {
    isImageComponentAllowed();
    super.endComponentDefinition();
  }

  /**
    * Called to resize component and to load its image file.
    */
   public void reSize(Dimension borderSpace, CSmain mainObject) throws CSException {
     super.reSize(borderSpace, mainObject);
     if (file != null) {
     if( checkImageComponentDimensions()) {
       File picFile = null;
       if (ScreenPaths.usesLocalImageDir(m_ItsMainPanel.m_ScreenNumber)) {
         File imageDir = new File(ScreenPaths.getLocalImageDir(m_ItsMainPanel.m_ScreenNumber));
         if (!imageDir.isDirectory())
           imageDir.mkdir(); // if no local image dir, create it
         picFile = new File(imageDir, getFileName());
       } else {
         if (Config.useSharedImages) {
           // static images coming from shared image dir
           String sharedDir = ScreenPaths.getSharedImageDir(m_ItsMainPanel.m_ScreenNumber);
           // check shared dir ok
           if (ScreenPaths.isValidDir(sharedDir)){
             picFile = new File(sharedDir + getFileName());
           }
         }
         if (picFile==null) {
             picFile = MivirioUIClient.fileAccess.cachePath(ScreenPaths.
                                              getLocalImageDir(m_ItsMainPanel.m_ScreenNumber) +
                                              getFileName());
         }
       }
         // A file missing from its expected place is looked for in the property editor's temporary
         // directory, which may hold images not yet copied.
         if (!picFile.exists()) {
           String tempDir = CSComponentPropertyEditor.getTempDirName();
         if (tempDir != null)
             picFile = (new File(tempDir + getFileName()));
       }
         m_Image = null;
         if(picFile.exists())
         {
           // Toolkit loading is asynchronous; ImageUtil.prepare is called to start preparing it
           // against the main panel.
           m_Image = Toolkit.getDefaultToolkit().getImage(picFile.getPath());
         if(m_Image != null)
           ImageUtil.prepare(m_ItsMainPanel, m_Image);
       }
       if (m_Image == null) {
           System.out.println("Image is null");
           setError(CSLogger.NoImage, getFileName());
         }
       }
     }else if (isImageComponentAllowed()) {
       if ( this.getClass() == CSimage.class)
         setError(CSLogger.NoImage, getFileName());
     }
   }

  /**
  * returns the filname part of the path in the image file component
  */
 public String getFileName() {
   String name = null;
   if (file != null) {
     int pos = file.lastIndexOf('\\');
     if (pos == -1)
       pos = file.lastIndexOf('/');
     if (pos == -1)
       name = file;
     else
       name = file.substring(pos + 1);
   }
   return name;
 }


  public void paint(Graphics g) {

    Color colour = getColour(false);

    if (colour != null) {
      g.setColor(colour);
      g.fillRect(m_XCalc, m_YCalc, m_WidthCalc, m_HeightCalc);
    }

    if (m_Image != null) {
      g.drawImage(m_Image, m_XCalc, m_YCalc, m_WidthCalc, m_HeightCalc, null);
    }
  }

  /**
   * Paints the image directly when the component becomes visible
   * and is not always visible.
   */
  public void setDynamicVisible(boolean bVisible) {
    super.setDynamicVisible(bVisible);

    if (bVisible) {
      // Only components that are not always visible and have on-visibility-change mode 1 are
      // repainted at once.
      if (!m_bAlwaysVisible && m_OnVisibilityChange == 1) {
        Graphics g = GraphicsUtil.getGraphics(m_ItsMainPanel);
        if (g != null) {
          paint(g);
          g.dispose();
        }
      }
    }
  }

  /**
   * Returns the property meta class of this component.
   */
  public CSComponentPropertyMetaClass getPropertyMetaClass() {
    return CSimage.m_PropertyMetaClass;
  }

  public CScomponent superComponent() {
    return super.getPropertyMetaClass().getOneOfThese();
  }

  /**
   * Creates a copy of this component.
   */
  public CScomponent cloneComponent() {
    return new CSimage(this);
  }

  /**
   * Clones this component and copies its image file to the new image directory
   * @param oldImageDirName String
   * @param newImageDirName String
   * @return CScomponent
   */
  public CScomponent cloneComponentAndFiles(String oldImageDirName,
                                            String newImageDirName) {
    // The clone keeps the same file path; only the named file is copied, into newImageDirName.
    CScomponent clone = cloneComponent();
    String imageFileName = getFileName();
    if (imageFileName != null && imageFileName.length() > 0) {
      String theFile = null;

      theFile = oldImageDirName + imageFileName;

      // Falls back to the temporary directory when the old directory lacks the file.
      if (new File(theFile).exists() == false) {
        theFile = CSComponentPropertyEditor.getTempDirName() + imageFileName;
      }

      File imageDir = new File(newImageDirName);
      if (!imageDir.isDirectory()) // if no local image dir, create it
        imageDir.mkdir();

      try {
        FileUtil.copyFile(theFile,
                          newImageDirName + imageFileName,
                          false, false);
      } catch (IOException e) {
        MessageDialog.create("copy_failure",
                             imageFileName,
                             4,
                             4).show();
      }
    }
    return clone;
  }

  /**
   * Property meta data of this component class.
   */
  public static CSComponentPropertyMetaClass m_PropertyMetaClass = new
      CSComponentPropertyMetaClass(new CSimage(),
                                   true, 9);
}
