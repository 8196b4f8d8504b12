package mivirio.recorder.custom;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Polygon;

/**
 * Line primitive; lines thicker than one pixel are drawn as a filled four-point polygon kept in
 * sync with the bounds.
 */
public class CSline extends CSprimline {

  // run time
  public Polygon m_Polygon = null;

  public CSline() {
  }

  public CSline(CSline c) {
    super(c);
  }

  /**
      * Allows aggregated components to free memory.
      */
  public void delete() {
    super.delete();

    m_Polygon = null;
  }

  /**
    * Called to resize component; thick lines rebuild their polygon.
    */
  public void reSize(Dimension borderSpace, CSmain mainObject) throws CSException {
    super.reSize(borderSpace, mainObject);
    if( line_thickness > 1 )
      makePolygon();
  }

 /**
  * Updates the draw bounds of the component; thick lines rebuild their polygon.
 * @param x the new x start point of the component
 * @param y the new y start point of the component
 * @param width the new width of the component
  * @param height the new height of the component
 */
public void setDrawBounds(int x, int y, int width, int height){
    super.setDrawBounds(x, y, width, height);
    if( line_thickness > 1 )
      makePolygon();
  }


  /**
   * Draws the line in the given colour; thick lines are filled as a polygon.
   */
  public void paintLine(Graphics g, Color colour) {
    if (colour != null) {
      g.setColor(colour);
      if( line_thickness > 1 ){
        // Builds the polygon lazily if paint comes before any resize or bounds change.
        if( m_Polygon==null )
          makePolygon();
        g.fillPolygon( m_Polygon );
      }
      else
        g.drawLine(m_XCalc, m_YCalc, m_WidthCalc + m_XCalc, m_HeightCalc + m_YCalc);
    }
  }

  /**
   * Offsets both ends perpendicular to the line by half the thickness. line_thickness/2 is integer
   * division, so thickness 3 gives offset 1.
   */
  private void makePolygon(){

    // Angle to the horizontal as +ve in screen coordinates
    // i.e. as y increases a downwards, +x, +y -> +90 (bottom right quadrant)
    double angle = Math.atan2( m_HeightCalc, m_WidthCalc );
    // For a horizontal line (angle 0) with thickness 4, w is 0 and h is 2, giving a band from y-2
    // to y+2.
    int w = - (int)( (line_thickness/2)*Math.sin(angle) + 0.5 );
    int h = (int)( (line_thickness/2)*Math.cos(angle) + 0.5 );
    // The polygon arrays are reused and overwritten in place on each rebuild.
    if(m_Polygon==null)
      m_Polygon=new Polygon( new int[4], new int[4], 4 );
    int[] x=m_Polygon.xpoints;
    int[] y=m_Polygon.ypoints;
    x[0]=m_XCalc + w; y[0]=m_YCalc + h;
    x[1]=m_XCalc + m_WidthCalc + w;
    y[1]=m_YCalc + m_HeightCalc + h;
    x[2]=m_XCalc + m_WidthCalc - w;
    y[2]=m_YCalc + m_HeightCalc - h;
    x[3]=m_XCalc - w;
    y[3]=m_YCalc - h;

  }

  public CSComponentPropertyMetaClass getPropertyMetaClass() {
    return CSline.m_PropertyMetaClass;
  }

  public CScomponent superComponent() {
    return super.getPropertyMetaClass().getOneOfThese();
  }

  /**
   * Creates a copy of this component.
   */
  public CScomponent cloneComponent() {
    return new CSline(this);
  }

  /**
   * Property meta data of this component class.
   */
  public static CSComponentPropertyMetaClass m_PropertyMetaClass = new
      CSComponentPropertyMetaClass(new CSline(),
                                   true, 2);
}
