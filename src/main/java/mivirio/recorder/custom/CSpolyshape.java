/*
 * Holds a polygon given as two numeric lists of point coordinates and turns them into a drawable
 * java.awt.Polygon. endComponentDefinition parses both lists into integer arrays, keeps only as
 * many points as the shorter list has, and rejects shapes with fewer than three points.
 * linkWithStyles resolves the optional point bound style, and that style decides how reSize maps
 * each point onto the display. Points stay relative to the component origin until the Polygon is
 * translated. setDrawBounds rescales the display points to a new size, and applyDrawBounds
 * converts them back and rewrites the persisted lists.
 */
package mivirio.recorder.custom;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Polygon;

import unnamed.NumberParser;
import unnamed.ConfigError;

public class CSpolyshape extends CSprimitive {
    /////////////////////////////////////////
    // Persisted attributes
    //
        public CSNumericList x_points;
        /**
         * Pairs with x_points by index; any extra entries in the longer list are ignored once
         * parsed.
         */
        public CSNumericList y_points;
        /**
         * An empty value or the bound-style default id means points are converted with
         * x_points_units and y_points_units instead of through a bound style.
         */
        public String point_bound_style;
        /**
         * Unit code given to convertToDrawLocation and convertFromDrawLocation for x values when
         * no point bound style is linked; 0 by default.
         */
        public int x_points_units;
        public int y_points_units;

    /////////////////////////////////////////
    // Non persisted attributes
    //

        public Polygon m_Polygon = null;

        // x_points and y_points but converted to integers
        public int[] m_XPoints, m_YPoints;

        // The x_points and y_points converted onto the display
        public int[] m_XPointsCalc, m_YPointsCalc;

        // The smaller of the lengths of m_XPoints and m_YPoints
        public int m_NumberOfPoints;

        //The CSboundstyle object pointed to by the point_bound_style.
        public CSboundstyle m_PointBoundStyle;

    /////////////////////////////////////////
    // protected or public static attributes
    //

        public static CSComponentPropertyMetaClass m_PropertyMetaClass =
            new CSComponentPropertyMetaClass(new CSpolyshape(), false, 0);


    /////////////////////////////////////////
    // Public methods
    //

    //Constructors

        public CSpolyshape() {
            init();
            // Set after init(), which blanks both lists; the default is the triangle (0,0),
            // (10,0), (5,5).
            x_points = new CSNumericList("0;10;5");
            y_points = new CSNumericList("0;0;5");
            x_points_units = 0;
            y_points_units = 0;
        }

        public CSpolyshape(CSpolyshape csPolyShape)
        {
            super(csPolyShape);
            // init() nulls the parsed and display arrays, so the clone has no points to draw until
            // endComponentDefinition runs on it.
            init();
            x_points = new CSNumericList(csPolyShape.x_points);
            y_points = new CSNumericList(csPolyShape.y_points);
            point_bound_style = new String(csPolyShape.point_bound_style);
            x_points_units = csPolyShape.x_points_units;
            y_points_units = csPolyShape.y_points_units;
        }

    //General methods

        public void delete() {
            super.delete();
            // Clearing through init() leaves m_NumberOfPoints at 0, so the point loops in reSize,
            // setDrawBounds and applyDrawBounds do nothing afterwards.
            init();
        }

        private void init() {
            point_bound_style = "";
            x_points = new CSNumericList("");
            y_points = new CSNumericList("");
            m_XPoints = null;
            m_YPoints = null;
            m_XPointsCalc = null;
            m_YPointsCalc = null;
            m_NumberOfPoints = 0;
            m_PointBoundStyle = null;
        }

        public void endComponentDefinition() throws Exception {
            super.endComponentDefinition();

            // Reset first so that a skipped or failed parse reaches the three-point check below
            // with a count of 0.
            m_NumberOfPoints = 0;

            // An empty list on either axis skips parsing, and the shape is then reported as an
            // invalid polygon with count 0.
            if(x_points.length()>0 && y_points.length()>0) {
                try {
					// Components whose minor version is below VERSION_POLYSHAPE_NUMBER are parsed
					// in the mode selected by this flag; semicolon, comma and space all separate
					// values.
					boolean old = (getMinorVersion()<CSmain.VERSION_POLYSHAPE_NUMBER);
	                // Parse the x_points and y_points lists into integer arrays.
                    m_XPoints = NumberParser.parseIntegers(x_points.toString(),";, ",old);
                    m_YPoints = NumberParser.parseIntegers(y_points.toString(),";, ",old);

                    //use the smallest.
                    m_NumberOfPoints = Math.min(m_XPoints.length, m_YPoints.length);

                    // Display arrays are sized to the used count, so every later loop indexes all
                    // four arrays from 0 to m_NumberOfPoints-1. Example: x "0;10;5;20" with y
                    // "0;0;5" gives 3 points, and the 20 is dropped.
                    m_XPointsCalc = new int[m_NumberOfPoints];
                    m_YPointsCalc = new int[m_NumberOfPoints];
                } catch (ConfigError cfe) {
					// A parse error counts as having no points and lands in the invalid-polygon
					// branch.
					m_NumberOfPoints=0;
				}
            }

            // Fewer than three points enclose no area. The error records the count, all arrays are
            // dropped and the count is zeroed, so reSize builds an empty Polygon.
            if (m_NumberOfPoints <= 2) {
                setError(CSLogger.InvalidPolygon, String.valueOf(m_NumberOfPoints));
                m_XPoints=null;
                m_YPoints=null;
                m_XPointsCalc=null;
                m_YPointsCalc=null;
                m_NumberOfPoints=0;
            }
        }

        public void linkWithStyles() throws CSException {
            super.linkWithStyles();
            // A named, non-default style is looked up by id and class. If findNamedStyle finds no
            // match, it records an error on this component and throws.
            if (point_bound_style.length() > 0 && !point_bound_style.equals(CSboundstyle.DEFAULT_ID)) {
                m_PointBoundStyle = (CSboundstyle)CSstyle.findNamedStyle(point_bound_style,
                    CSboundstyle.class, this);
            } else {
                m_PointBoundStyle = null;
                // An empty name is rewritten to the default id, so both cases take the unit-based
                // conversion in reSize.
                point_bound_style = CSboundstyle.DEFAULT_ID;
            }
        }

        public void reSize(Dimension size, CSmain csApplication) throws CSException
        {
            //Calculate the point arrays for the points.
            if(m_PointBoundStyle!=null) {
                // No relative reference is passed here, whereas applyDrawBounds passes m_XRelative
                // and m_YRelative for the reverse conversion.
                for(int i=0; i<m_NumberOfPoints; i++) {
                    m_XPointsCalc[i] = m_PointBoundStyle.convertToXLocation(
                        CSboundstyle.X, m_XPoints[i], size, csApplication, null, this);
                    m_YPointsCalc[i] = m_PointBoundStyle.convertToYLocation(
                        CSboundstyle.Y, m_YPoints[i], size, csApplication, null, this);
                }
            } else {
                // Each axis uses its own units, measured against the panel width or height and the
                // main panel's ratio for that axis.
                for(int i=0; i<m_NumberOfPoints; i++) {
                    m_XPointsCalc[i] =
                        convertToDrawLocation(
                            x_points_units, m_XPoints[i],
                            size.width, m_ItsMainPanel.m_RatioWidth,
                            this );
                    m_YPointsCalc[i] =
                        convertToDrawLocation(
                            y_points_units, m_YPoints[i],
                            size.height, m_ItsMainPanel.m_RatioHeight,
                            this );
                }
            }
            // The polygon is built before super.reSize sets m_XCalc and m_YCalc. The translate at
            // the end then moves it to that origin. A shape with no valid points has no arrays and
            // gets an empty polygon.
            m_Polygon = m_XPointsCalc == null ? new Polygon() : new Polygon(m_XPointsCalc, m_YPointsCalc, m_NumberOfPoints);

            super.reSize(size, csApplication);

            //Then set the m_WidthCalc and m_HeightCalc attributes from the
            //largest point coordinates.
            m_WidthCalc = 2;
            m_HeightCalc = 2;
            // Width and height start at 2 and grow to the largest converted coordinate, so
            // negative points never shrink them. Example: (0,0), (10,0), (5,5) give 10 by 5.
            for(int i=0; i<m_NumberOfPoints; i++) {
                if (m_XPointsCalc[i]>m_WidthCalc) m_WidthCalc = m_XPointsCalc[i];
                if (m_YPointsCalc[i]>m_HeightCalc) m_HeightCalc = m_YPointsCalc[i];
            }
            m_Polygon.translate(m_XCalc, m_YCalc);
        }

        public void setDrawBounds( int x, int y, int w, int h )
        {
                //Scale all of the points to the new width and height.
                for(int i=0; i<m_NumberOfPoints; i++) {
                    // Scales against the current m_WidthCalc and m_HeightCalc, which reSize leaves
                    // at 2 or more, before super.setDrawBounds runs. The float product is
                    // truncated, so with width 10 and w 20, x 5 becomes 10 and x 3 becomes 6.
                    m_XPointsCalc[i] = (int)((float)m_XPointsCalc[i]*w/m_WidthCalc);
                    m_YPointsCalc[i] = (int)((float)m_YPointsCalc[i]*h/m_HeightCalc);
                }
                super.setDrawBounds(x, y, w, h);
                // Rebuilt from the scaled points; a shape without valid points again gets an empty
                // Polygon.
                m_Polygon = m_XPointsCalc == null ? new Polygon() : new Polygon(m_XPointsCalc, m_YPointsCalc, m_NumberOfPoints);
                //Then move the polygon itself to the m_XCalc/m_YCalc position.
                m_Polygon.translate(m_XCalc, m_YCalc);
        }

        public void applyDrawBounds(Dimension size, CSmain csApplication, CSMainPanel drawingArea) throws CSException
        {
            // The reverse of reSize: display points go back to stored values through the same
            // branch that produced them.
            if(m_PointBoundStyle!=null) {
                for(int i=0; i<m_NumberOfPoints; i++) {
                    m_XPoints[i] = m_PointBoundStyle.convertFromXLocation(
                        CSboundstyle.X, m_XPointsCalc[i], size, csApplication, m_XRelative, this);
                    m_YPoints[i] = m_PointBoundStyle.convertFromYLocation(
                        CSboundstyle.Y, m_YPointsCalc[i], size, csApplication, m_YRelative, this);
                }
            } else {
                for(int i=0; i<m_NumberOfPoints; i++) {
                    m_XPoints[i] = convertFromDrawLocation(
                        x_points_units, m_XPointsCalc[i], size.width, drawingArea.m_RatioWidth, csApplication);
                    m_YPoints[i] = convertFromDrawLocation(
                        y_points_units, m_YPointsCalc[i], size.height, drawingArea.m_RatioHeight, csApplication);
                }
            }
            // Both lists are rewritten with ";" only, whatever separators the original text used.
            x_points.setString(NumberParser.formatIntegers(m_XPoints, ";"));
            y_points.setString(NumberParser.formatIntegers(m_YPoints, ";"));

            super.applyDrawBounds(size, csApplication, drawingArea);
        }

    //Indirect methods

        public void paintShape(Graphics g, Color fillColor, Color edgeColor) {}

        public void update(Graphics g)
        {
            // Fill takes getColour(m_Pressed) and edge takes getColour(!m_Pressed), so pressing
            // swaps them; paintShape here draws nothing.
            paintShape(g, getColour(m_Pressed), getColour(!m_Pressed));
        }

    //Accessors

        public CSComponentPropertyMetaClass getPropertyMetaClass()
        {
            return m_PropertyMetaClass;
        }

        public CScomponent superComponent()
        {
            // super.getPropertyMetaClass() resolves to CSprimitive's meta class, so this returns
            // what that meta class supplies for the parent type.
            return super.getPropertyMetaClass().getOneOfThese();
        }

        public CScomponent cloneComponent()
        {
            // The copy goes through the copy constructor, which resets derived state, so the clone
            // needs endComponentDefinition before it can be resized.
            return new CSpolyshape(this);
        }

}
