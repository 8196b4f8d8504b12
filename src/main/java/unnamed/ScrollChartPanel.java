/*
 * Chart panel tied to a scale bar: setScale registers it as the bar's range listener,
 * drawRangeLabel paints the visible unit range onto the bar, paint clears the redraw flag, and the
 * preferred height is at least the bar's.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

public class ScrollChartPanel extends ScaledPanel implements RangeListener, Redrawable
{
	public boolean needsRedraw = false;
	public ScaleBar scaleBar;
	
	public ScrollChartPanel( Component chartPanel )
	{
		super(chartPanel);
	}

	public void drawRangeLabel( int firstSeconds, int range )
	{
		if( isShowing() )
		{
			// Seconds become units by integer division; e.g. firstSeconds 120, increment 60 and
			// range 5 give firstUnit 2 and the label "3..7".
			int firstUnit = firstSeconds / ((MeasureScaleBar)scaleBar).getUnitIncrement();

			Graphics gc = getGraphics();
			if( gc != null && scaleBar != null )
			{
				String rangeString = "" + ( 1 + firstUnit ) + ".." + ( firstUnit + range );

				scaleBar.drawLabel( gc, rangeString, getSize().width, getSize().height, 8 );
				gc.dispose();
			}
		}
	}

	public void setScale( ScaleBar scale )
	{
		scale.setRangeListener( this );
		scaleBar = scale;
		super.setScale( scale ); 
	}
	
	public void setNeedsRedraw( boolean needsRedraw )
	{
		this.needsRedraw = needsRedraw; 
	}
	
	public boolean getNeedsRedraw() { return needsRedraw; } 
	
	public void paint( Graphics gc )
	{
		super.paint( gc );
		needsRedraw = false;
	}

	public Dimension getPreferredSize()
	{
		Dimension size = super.getPreferredSize();
		// scaleBar must already be set through setScale, since its size is read here.
		int scaleBarHeight = scaleBar.getPreferredSize().height;
		
		if( size.height < scaleBarHeight)
		{
			size.height = scaleBarHeight;
		}
		
		return size;
	}
}
