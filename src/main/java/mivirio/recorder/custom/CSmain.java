/*
 * Acts as the root component of a screen and extends the image component. It holds the nominal
 * screen size, the file version, scrollbar flags and a title. The constructor takes the nominal
 * size from the current screen panel. endComponentDefinition replaces non-positive sizes with that
 * panel size, registers itself with its main panel, and rejects any major version other than
 * MAJOR_VERSION. saveUSD stamps the current minor version before writing.
 */
package mivirio.recorder.custom;

import mivirio.recorder.uip.MivirioUIClient;

import java.awt.Dimension;
import java.io.BufferedWriter;
import java.io.IOException;

public class CSmain extends CSimage {

  public int nominal_width;
  public int nominal_height;
  public int major_version;
  public int minor_version;

  public int group_number;
  public boolean horizontal_scrollbar;
  public boolean vertical_scrollbar;

  // Current title
  public String title;

  public static int MAJOR_VERSION = 1;
  public static int MINOR_VERSION = 4;

  /** Minimum required versions for new comp features */
  public static int
      VERSION_POLYSHAPE_NUMBER = 1,
      VERSION_NO_BOUND_STYLE = 1;

  public CSmain() {

    Dimension size = MivirioUIClient.pageManager.screenPanel.getSize();
    nominal_width = size.width;
    nominal_height = size.height;
    this.width = 100;
    this.height = 100;

    horizontal_scrollbar = false;
    vertical_scrollbar = false;
    title = "";

    this.draw_order = 1;
    group_number = 0;
    // -1 marks an unset version; unless the parser or setVersion assigns MAJOR_VERSION,
    // endComponentDefinition throws.
    major_version = -1;
    minor_version = -1;
    // The root component cannot be deleted.
    m_Deletable = false;
  }

  public void setVersion() {
    major_version = CSmain.MAJOR_VERSION;
    minor_version = CSmain.MINOR_VERSION;
  }

  /**
    * Called at the end of component creation by the parser.
    * Throws CSFatalException if the major version does not match.
    */
  public void endComponentDefinition() throws Exception {

    Dimension size = MivirioUIClient.pageManager.screenPanel.getSize();
    // A width of 0 or less becomes the live panel width; the height is handled the same way.
    if (nominal_width <= 0)
      nominal_width = size.width;
    if (nominal_height <= 0)
      nominal_height = size.height;

    // Registration happens before the version check, so the panel keeps this object even when the
    // check throws.
    m_ItsMainPanel.setMain(this);

    if (major_version != MAJOR_VERSION) {
      throw new CSFatalException(9);
    }
    super.endComponentDefinition();
  }

  public void saveUSD(BufferedWriter out) throws IOException {
    // Only the minor version is updated on save; the major version keeps the value read or set.
    minor_version = MINOR_VERSION;

    super.saveUSD(out);
  }

  public void requestUpdate(Object c) {
    // Ignores which component asked and repaints the whole screen panel.
    MivirioUIClient.pageManager.screenPanel.repaint();
  }

  /**
   * Returns the property meta class of this component.
   */
  public CSComponentPropertyMetaClass getPropertyMetaClass() {
    return CSmain.m_PropertyMetaClass;
  }

  public CScomponent superComponent() {
    return super.getPropertyMetaClass().getOneOfThese();
  }

  /**
   * Property meta data of this component class.
   */
  public static CSComponentPropertyMetaClass m_PropertyMetaClass = new
      CSComponentPropertyMetaClass(new CSmain(),
                                   false, 0);
}
