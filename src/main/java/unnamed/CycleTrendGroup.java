/*
 * Assembles a trend faceplate group: a ScaledTrendPanel chart, a header with cycle and scale
 * controls, an optional error strip at the bottom, and a FaceplateTrendPanel display in the
 * centre, all placed in the body. The constructor creates the trend first and then runs
 * buildLayout. It then links the chart to the display panel so the chart can align with it, and
 * wires all the panels together through linkPanels. The cycle time is read from configuration,
 * passed to the trend, and can have its sign flipped by toggleCycleTime.
 */
package unnamed;

import mivirio.recorder.custom.CSfaceplatestyle;
import mivirio.recorder.custom.CSscalestyle;
import mivirio.recorder.uip.MivirioUIClient;

import java.awt.BorderLayout;
import java.awt.Container;

public class CycleTrendGroup extends FaceplateBase
{
  public CycleControlPanel cycleControl;
  public ErrorPanel errorPanel;
  public ScaleControlPanel scaleControl;
  /**
   * Configured cycle time, default 10. toggleCycleTime flips its sign, so 10 becomes -10 and then
   * 10 again.
   */
  public int cycleTime = UiConfig.getInt("CTG_cycletime", 10);

  public CycleTrendGroup(Container container, String name, PanelContext context, boolean showChart,
                         boolean showErrors, CSfaceplatestyle faceplateStyle, CSscalestyle scaleStyle,
                         UpdateManager updateManager, int faceplateLocation, boolean titleBar, boolean visible,
                         boolean showNames)
  {
    super(name, context, titleBar, container, updateManager, visible);
    super.showFaceplatesKey = true;
    super.faceplateLocation = faceplateLocation;
    updateManager.numberOfUpdatableItems(4);
    int inset = UiConfig.getInt("CTG_inset", 3);
    super.trend = new ScaledTrendPanel(context, super.title, updateManager, showChart, true,
                                       false, faceplateStyle, scaleStyle, inset, visible);
    this.buildLayout(container, context, updateManager, inset, UiConfig.getInt("CTG_trend_inset", 14),
                     visible, showNames);
    // This cast throws ClassCastException unless buildLayout has left a FaceplateTrendPanel in
    // displayPanel. The link is made here because ScaledTrendPanel.layoutComponents reads the
    // linked panel's width and right edge.
    FaceplateTrendPanel trendPanel = (FaceplateTrendPanel) super.displayPanel;
    ( (ScaledTrendPanel) super.trend).setTrendPanel(trendPanel);
    // The span is 60 when the display panel has cycling enabled, otherwise 1.
    if (trendPanel.isCycleEnabled())
    {
      super.displayPanel.setSpan(60);
    }
    else
    {
      super.displayPanel.setSpan(1);
    }
    trendPanel.setScaleDivisions(UiConfig.getInt("CTG_scale_divs", 5));
    // Header row: the chart in the middle when shown, cycle control on the left and scale control
    // on the right. The scale control is given the same chart area.
    Container header = new PanelContainer();
    header.setLayout(new BorderLayout());
    if (showChart)
    {
      header.add(super.trend.getChartArea(), "Center");
    }
    this.cycleControl = new CycleControlPanel(trendPanel);
    header.add(this.cycleControl, "West");
    this.scaleControl = new ScaleControlPanel(context, super.title,
                                              super.trend.getChartArea());
    header.add(this.scaleControl, "East");
    LayoutPanel panel = new LayoutPanel(false, false, false);
    panel.setLayout(new BorderLayout());
    panel.add(header, "North");
    if (showErrors)
    {
      this.errorPanel = new ErrorPanel(updateManager);
      panel.add(this.errorPanel, "South");
    }
    panel.add(super.displayPanel, "Center");
      panel.setBackground(ColorPalette.background);
      super.body.add(panel, "Center");

      // When showErrors is false, errorPanel is still null here and is passed on as null.
      trendPanel.linkPanels( (ScaledTrendPanel) super.trend, this.errorPanel, this.cycleControl,
                       this.scaleControl);
      this.attachErrorPanel(super.title, this.errorPanel);

      if (showErrors)
      {
        // The first type 1 entry replaces the given text only if its timestamp is at or after
        // Long.MAX_VALUE, so the legend normally starts with the given text. onErrorUpdate reads
        // the panel's error log, which must be set by now.
        errorPanel.onErrorUpdate("", Long.MAX_VALUE);
      }
      super.trend.setCycleTime(cycleTime);

      // Panels are built visible, so only the hidden case needs this extra pass.
      if (!visible)
      {
        setVisibleAll(visible);
      }
    }

    public void buildLayout(Container container, PanelContext context, UpdateManager updateManager,
                            int inset, int trendInset, boolean visible, boolean showNames)
    {
      // The alternatePalette flag picks the other of each pair of palette indices for the background and
      // foreground here, and for the trace and grid colors below.
      int color1 = (MivirioUIClient.pageManager.alternatePalette) ? 21 : 20;
      int color2 = (MivirioUIClient.pageManager.alternatePalette) ? 23 : 22;

      super.buildLayout(container, context, updateManager, inset, trendInset, visible, showNames);
      this.setBackgroundColor(ColorPalette.getColor(color1));
      this.setForegroundColor(ColorPalette.getColor(color2));
      // Same cast as in the constructor; the display panel must already be a FaceplateTrendPanel
      // when the base layout returns.
      FaceplateTrendPanel trendPanel = (FaceplateTrendPanel) super.displayPanel;
      color1 = (MivirioUIClient.pageManager.alternatePalette) ? 17 : 16;
      color2 = (MivirioUIClient.pageManager.alternatePalette) ? 19 : 18;
      trendPanel.setTraceColor(ColorPalette.getColor(color1));
      trendPanel.setGridColor(ColorPalette.getColor(color2));
    }

    public TrendPanel createPanel(UpdateManager updateManager, int inset, int trendInset,
                                  boolean visible, boolean showNames)
    {
      return new FaceplateTrendPanel(this, updateManager, inset, trendInset, this.title, visible,
                                     showNames);
    }

    /**
     * Removes the error panel from the shared registry if one was made, then releases the scale
     * control. scaleControl is always created in the constructor, which is why it has no null
     * check.
     */
    public void destroy()
    {
      if (this.errorPanel != null)
      {
        this.errorPanel.unregister();
      }
      this.scaleControl.release();
      super.destroy();
    }

    /**
     * Rebuilds the option menu from scratch on each call, taking the current faceplate, run,
     * review and refresh settings into account. It always returns false.
     */
    public boolean doOptionMenuFixedKey()
    {
      KeyButton button;
      MivirioUIClient.pageManager.clearOptionMenu();
      MivirioUIClient.pageManager.addBatchItem();
      MivirioUIClient.pageManager.addNoteItem();
      if (super.showFaceplatesKey)
      {
        button = new KeyButton(Messages.get("FaceplatesOnOffKey"));
        button.setKeyValue(29);
        MivirioUIClient.pageManager.addOptionItem(button);
      }

      // A run state of zero or less offers the key that turns cycling on; a positive state offers
      // the key that turns it off. Both labels share key value 21.
      if (super.trend.getRunState() <= 0)
      {
        button = new KeyButton(Messages.get("CycleFaceplateOnKey"));
      }
      else
      {
        button = new KeyButton(Messages.get("CycleFaceplateOffKey"));
      }
      button.setKeyValue(21);
      MivirioUIClient.pageManager.addOptionItem(button);

      button = new KeyButton(Messages.get("EnterReviewPageKey"));
      button.setKeyValue(12);
      if (super.reviewEnabled == false)
      {
        button.setEnabled(false);
      }
      MivirioUIClient.pageManager.addOptionItem(button);

      if (Config.showRefreshButton)
      {
        button = new KeyButton(Messages.get("refresh_button"));
        button.setKeyValue(28);
        MivirioUIClient.pageManager.addOptionItem(button);
      }

      MivirioUIClient.pageManager.showOptionMenu();
      return false;
    }

    /**
     * The negated value is saved to configuration first. The field and the trend change only if
     * that save reports success, so a failed save leaves the cycle time as it was.
     */
    public void toggleCycleTime()
    {
      if (UiConfig.setValue("CTG_cycletime", String.valueOf( -this.cycleTime)))
      {
        this.cycleTime = -this.cycleTime;
        super.trend.setCycleTime(this.cycleTime);
      }
    }

    /**
     * Extends the base visibility change to the trend, the display panel and the error panel,
     * skipping the error panel when it was never created.
     */
    public void setVisibleAll(boolean visible)
    {
      super.setVisibleAll(visible);
      super.trend.setVisible(visible);
      super.displayPanel.setVisible(visible);
      if (this.errorPanel != null)
      {
        this.errorPanel.setVisible(visible);
      }
    }

  }
