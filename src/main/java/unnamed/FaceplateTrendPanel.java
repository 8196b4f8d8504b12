package unnamed;

import java.awt.Component;

/**
 * The chart of a cycle trend page. Its plot lies between the cycle controls on the left and the
 * scale controls on the right of the header above it, and the header's chart area is kept lined
 * up with the plot.
 */
public class FaceplateTrendPanel extends TrendPanel
{
  public boolean cycleEnabled;
  public ScaledTrendPanel scaledPanel;
  public ErrorPanel errorPanel;
  public Component leftControl, rightControl;

  public FaceplateTrendPanel(FaceplateBase page, UpdateManager updateManager, int inset,
                             int trendInset, String title, boolean visible, boolean showNames)
  {
    super(updateManager, inset, trendInset, showNames);
    cycleEnabled = UiConfig.getInt("CTG_cycletime", 10) > 0;
    page.attachTrend(title, this);
    setVisible(visible);
  }

  /** True when the configured cycle runs. */
  public boolean isCycleEnabled()
  {
    return cycleEnabled;
  }

  public void linkPanels(ScaledTrendPanel scaledPanel, ErrorPanel errorPanel,
                         CycleControlPanel cycleControl, ScaleControlPanel scaleControl)
  {
    this.scaledPanel = scaledPanel;
    this.errorPanel = errorPanel;
    this.leftControl = cycleControl;
    this.rightControl = scaleControl;
  }

  public int plotLeft()
  {
    int margin = scaledPanel == null ? 0 : scaledPanel.getChartArea().getLeftMargin();
    int control = leftControl == null ? 0 : leftControl.getPreferredSize().width + margin;
    return Math.max(trendInset, control);
  }

  public int plotWidth()
  {
    int margin = scaledPanel == null ? 0 : scaledPanel.getChartArea().getLeftMargin();
    int control = rightControl == null ? 0 : rightControl.getPreferredSize().width + margin;
    return getSize().width - plotLeft() - Math.max(trendInset, control);
  }

  /** Right edge of the left-hand margin, where the plot starts. */
  public int getPanelRight()
  {
    return plotLeft();
  }

  public int getPanelWidth()
  {
    return plotWidth();
  }

  /** The header's chart area follows the plot whenever the chart is resized. */
  public void setBounds(int x, int y, int width, int height)
  {
    super.setBounds(x, y, width, height);
    if (scaledPanel != null)
      scaledPanel.layoutComponents();
  }
}
