/*
 * Chart scale for a trend faceplate. At layout time it stretches its chart area horizontally to
 * match the linked FaceplateTrendPanel. setTrendPanel must be called before layoutComponents runs,
 * because layoutComponents reads that panel.
 */
package unnamed;

import mivirio.recorder.custom.CSfaceplatestyle;
import mivirio.recorder.custom.CSscalestyle;

import java.awt.Color;
import java.awt.Rectangle;

public class ScaledTrendPanel extends TrendScale
{
  public FaceplateTrendPanel trendPanel;

  public ScaledTrendPanel(PanelContext context, String name, UpdateManager updateManager,
                          boolean showChart, boolean isBar, boolean isKB,
                          CSfaceplatestyle faceplateStyle, CSscalestyle scaleStyle, int inset, boolean visible)
  {
    super(context, name, updateManager, false, showChart, isBar, isKB, faceplateStyle, scaleStyle, inset, false,
          Color.red, visible);
    if (showChart)
    {
      this.add(this.getChartArea(), "Center");
    }
  }

  public void setTrendPanel(FaceplateTrendPanel panel)
  {
    trendPanel = panel;
  }

  public void layoutComponents()
  {
    ChartArea chartArea = this.getChartArea();
    if (chartArea != null)
    {
      Rectangle bounds = chartArea.getBounds();
      int margin = chartArea.getLeftMargin();
      // The width is the panel width plus one margin on each side, and x starts one margin left of
      // the panel's right edge. Example: margin 4, width 200 and right edge 300 give x 296 and
      // width 208. The y position and height are kept.
      int width = trendPanel.getPanelWidth() + 2 * margin;
      chartArea.setBounds(trendPanel.getPanelRight() - margin, bounds.y, width, bounds.height);
    }
    super.layoutComponents();
  }
}
