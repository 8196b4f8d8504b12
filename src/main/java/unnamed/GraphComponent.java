package unnamed;

import mivirio.recorder.custom.CSfaceplatestyle;
import mivirio.recorder.custom.CSscalestyle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * The header of a trend: the scale of the selected pen (chart area), an optional strip of pen
 * pointers and a label with the selected pen's value. It also holds the trend's cycle time; a
 * negative cycle time means the cycle is stopped.
 */
public abstract class GraphComponent extends Container
{
  public TrendPanelBase penPointer;
  public PanelContext context;
  public UpdateManager updateManager;
  public CSfaceplatestyle faceplateStyle;
  public CSscalestyle scaleStyle;
  public ChartArea chartArea;
  public Component labelPanel;
  public String valueText = "";
  public Color textColor;
  public boolean showUnits;
  public int cycleTime;

  public GraphComponent(PanelContext context, UpdateManager updateManager, boolean isPen,
                        boolean isText, boolean isBar, boolean isKB, CSfaceplatestyle faceplateStyle,
                        CSscalestyle scaleStyle, int margin, boolean isScale, Color textColor,
                        boolean showUnits)
  {
    this.context = context;
    this.updateManager = updateManager;
    this.faceplateStyle = faceplateStyle;
    this.scaleStyle = scaleStyle;
    this.textColor = textColor;
    this.showUnits = showUnits;
    setLayout(new BorderLayout());
    // Axis text is shown when there is no scale style.
    chartArea = new ChartArea(margin, scaleStyle == null || scaleStyle.axis_text_value, textColor);
    // Only the chart area is added here. The label panel is handed out through getLabelPanel, and
    // penPointer is not set here.
    if (isScale)
      add(chartArea, "North");
    labelPanel = new Component()
    {
      public void paint(Graphics g)
      {
        // The whole area is cleared on each paint, since the old text is not removed otherwise.
        g.setColor(ColorPalette.background);
        g.fillRect(0, 0, getSize().width, getSize().height);
        g.setColor(GraphComponent.this.textColor);
        g.setFont(UiConfig.defaultFont);
        // The baseline at ascent + 1 fits the preferred height of font height + 2.
        g.drawString(valueText, 2, g.getFontMetrics().getAscent() + 1);
      }

      public Dimension getPreferredSize()
      {
        return new Dimension(60, UiConfig.getFontMetrics(UiConfig.defaultFont).getHeight() + 2);
      }
    };
  }

  public Component getPointerPanel()
  {
    return penPointer;
  }

  public Component getLabelPanel()
  {
    return labelPanel;
  }

  public ChartArea getChartArea()
  {
    return chartArea;
  }

  /** Shows the selected pen's value with its name and units. */
  public void showValue(float value)
  {
    ChartModel m = chartArea.model;
    StringBuffer text = new StringBuffer();
    // The pen name is shown only when the chart area has a model.
    if (m != null)
      text.append(m.name).append("  ");
    text.append(ChartModel.format(value, 2));
    if (m != null && showUnits)
      text.append(' ').append(m.units);
    valueText = text.toString();
    // The repaint goes through the update manager rather than directly.
    updateManager.requestUpdate(labelPanel);
  }

  public void setCycleTime(int cycleTime)
  {
    this.cycleTime = cycleTime;
  }

  /** Greater than 0 while the cycle runs. */
  public int getRunState()
  {
    // A cycle time of zero or less counts as stopped.
    return cycleTime > 0 ? 1 : 0;
  }

  public void doLayout()
  {
    // Layout is routed through layoutComponents, so subclasses can override that one method.
    layoutComponents();
  }

  public void layoutComponents()
  {
    super.doLayout();
  }
}
