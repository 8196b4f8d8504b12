/*
 * Checks that CSparser reads screen files into CSMainPanel component lists and writes them back.
 * One test loads the bundled example screen, saves it, reloads the saved text and expects the same
 * component classes and identical saved text. Another feeds small hand-written files to show which
 * are refused with CSFatalException and which only mark components in error. The last lays out a
 * panel at a set size and checks that bound styles give pixel positions while applyDrawBounds
 * writes the stored values back unchanged.
 */
package mivirio.recorder.custom;

import static org.junit.Assert.*;

import java.awt.Dimension;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;


import org.junit.BeforeClass;
import org.junit.Test;

/** The screen file (issue 7, job 4) and the bound-style round trip of the editor. Needs a display. */
public class CSparserTest
{
    @BeforeClass
    public static void setUp() throws Exception
    {
        // Loading and laying out screens needs a page manager, so one is created once for the
        // whole class before any test.
        unnamed.StandIn.pageManager();
    }

    /**
     * Writes the panel through CSparser.save into memory and returns the text, so two saves can be
     * compared as plain strings.
     */
    static String save(CSMainPanel p) throws Exception
    {
        StringWriter w = new StringWriter();
        CSparser.save(p, new BufferedWriter(w));
        return w.toString();
    }

    @Test
    public void job4ASavedScreenReadsBackToTheSameComponents() throws Exception
    {
        CSMainPanel p = CSparser.load(new InputStreamReader(getClass().getResourceAsStream("/screens/example.usd"), "UTF-8"), 0);
        String first = save(p);
        CSMainPanel q = CSparser.load(new StringReader(first), 0);
        assertEquals(p.m_Components.size(), q.m_Components.size());
        for (int i = 0; i < p.m_Components.size(); i++)
            assertEquals(p.m_Components.elementAt(i).getClass(), q.m_Components.elementAt(i).getClass());
        // Comparing the first save with the save of the reloaded panel shows the round trip loses
        // nothing the writer emits.
        assertEquals(first, save(q));
        // Component 6 of the example screen is a polygon whose x points are held as
        // semicolon-separated values.
        assertEquals("0;15;7", ((CSpolygon) q.m_Components.elementAt(6)).x_points.toString());
        assertTrue(first.contains("text=Example user screen"));
        // Either line ending is accepted because BufferedWriter.newLine writes the platform's line
        // separator.
        assertTrue("user styles are written", first.startsWith("[CSboundstyle]\nid=pixels") || first.startsWith("[CSboundstyle]\r\nid=pixels"));
    }

    @Test
    public void aFileOfAnotherMajorVersionOrWithoutRootIsRefused() throws Exception
    {
        try
        {
            // A major version of 2 is refused with error code 9.
            CSparser.load(new StringReader("[CSmain]\nmajor_version=2\n"), 0);
            fail();
        }
        catch (CSFatalException e)
        {
            assertEquals(9, e.getCode());
        }
        try
        {
            // The file does not begin with a CSmain section, so it has no root and loading must
            // throw.
            CSparser.load(new StringReader("[CSrect]\nx=1\n"), 0);
            fail();
        }
        catch (CSFatalException expected)
        {
        }
        // The default circular style is fetched before loading, so the later assertSame can prove
        // the trend group uses this very object rather than a copy.
        CSscalestyle circular = CSscalestyle.defaultCircularFaceplateHolderScaleStyle();
        // In the loaded panel, index 1 is the rect naming an unknown bound style, 2 the polygon of
        // only two points, 3 the rect placed relative to that polygon and 4 the trend group naming
        // the $ss_circ_fp style.
        CSMainPanel p = CSparser.load(new StringReader("[CSmain]\nmajor_version=1\n[CSrect]\nbound_style=missing\n[CSpolygon]\nname=pg\nx_points=1;2\ny_points=1;2\n"
            + "[CSrect]\nx_relative=pg\n[CStrendgroup]\nscale_style=$ss_circ_fp\n"), 0);
        assertTrue("unknown style", ((CScomponent) p.m_Components.elementAt(1)).m_HasError);
        assertTrue("two points are no polygon", ((CScomponent) p.m_Components.elementAt(2)).m_HasError);
        assertSame("a default scale style", circular, ((CStrendgroup) p.m_Components.elementAt(4)).m_ScaleStyle);
        assertTrue("one marking: fixed divisions", circular.m_FixedDivisions);
        p.setSize(320, 240);
        p.doLayout(); // components in error are left out of the layout, but one placed relative to them is laid out
    }

    @Test
    public void pointsAndEdgesSurviveTheEditorWithPercentBoundStyles() throws Exception
    {
        // Style of sets x_defined_by and y_defined_by to 131; the asserts below show that, with
        // x_relative and y_relative naming ref, the rect's x and y then become a percent of ref's
        // laid-out size.
        CSMainPanel p = CSparser.load(new StringReader("[CSboundstyle]\nid=pc\n[CSmain]\nmajor_version=1\n"
            + "[CSpolygon]\npoint_bound_style=pc\nx_points=10;50;30\ny_points=10;10;40\n[CSrect]\nname=ref\nx=10\ny=10\nwidth=50\nheight=40\n"
            + "[CSboundstyle]\nid=of\nx_defined_by=131\ny_defined_by=131\n[CSrect]\nbound_style=of\nx_relative=ref\ny_relative=ref\nx=33\ny=45\n"), 0);
        p.setSize(400, 200);
        p.doLayout();
        CSpolygon poly = (CSpolygon) p.m_Components.elementAt(1);
        // The third y point is 40 of the 200-pixel panel height, so the computed value is 200 * 40
        // / 100 = 80 pixels.
        assertEquals(200 * 40 / 100, poly.m_YPointsCalc[2]);
        // applyDrawBounds turns the computed pixels back into stored values, and the stored point
        // strings must come out exactly as written.
        poly.applyDrawBounds(new Dimension(400, 200), p.getMain(), p);
        assertEquals("10;10;40", poly.y_points.toString());
        assertEquals("10;50;30", poly.x_points.toString());
        CSrect rect = (CSrect) p.m_Components.elementAt(3); // x and y a percent of ref's 200 x 80 pixels
        // 33 percent of ref's 200-pixel width is 200 * 33 / 100 = 66, the value m_XCalc must hold.
        assertEquals(66, rect.m_XCalc);
        rect.applyDrawBounds(new Dimension(400, 200), p.getMain(), p);
        assertEquals(33, rect.x);
        assertEquals(45, rect.y);
    }
}
