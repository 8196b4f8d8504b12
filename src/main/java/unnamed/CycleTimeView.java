/*
 * Builds a faceplate with a trend scale above a display panel, driven by a configurable cycle
 * time. The constructor creates the TrendScale, lays out the base faceplate, and sets the display
 * panel up from settings. It then places both in the body, links the trend to the panel, and
 * pushes the cycle time into the trend. toggleCycleTime later flips the sign of the cycle time,
 * saving the new value first and changing the field and trend only if that save succeeds.
 */
package unnamed;

import mivirio.recorder.custom.CSfaceplatestyle;
import mivirio.recorder.custom.CSscalestyle;

import java.awt.Color;
import java.awt.Container;

public class CycleTimeView extends FaceplateBase
  {
  /**
   * Read from the VTG_cycletime setting, defaulting to 10; toggleCycleTime later negates it.
   */
  public int cycleTime = UiConfig.getInt("VTG_cycletime", 10);

  public CycleTimeView(Container container,
                       String uid,
                       PanelContext context,
                       boolean isPen,
                       boolean isText,
                       CSfaceplatestyle faceplateStyle,
                       CSscalestyle scaleStyle,
                       UpdateManager updateManager,
                       int faceplateLocation,
                       boolean titleBar,
                       boolean isScale,
                       Color textColor,
                       boolean visible,
                       boolean showNames)

    {
    super(uid, context, titleBar, container, updateManager, visible);

    showFaceplatesKey = true;
    this.faceplateLocation = faceplateLocation;
    updateManager.numberOfUpdatableItems(3);

    // One inset value is shared by the trend scale and by buildLayout below.
    int inset = UiConfig.getInt("VTG_inset", 2);

    // The trend is built with isBar true and isKB false, and the view's visible flag is passed as
    // the last argument.
    trend = new TrendScale(context,
                                   title,
                                   updateManager,
                                   isPen,
                                   isText,
                                   true,
                                   false,
                                   faceplateStyle,
                                   scaleStyle,
                                   inset,
                                   isScale,
                                   textColor,
                                   visible);

    buildLayout(container,
               context,
               updateManager,
               inset,
               0,
               visible,
               showNames);

    displayPanel.setGridSpacing(UiConfig.getInt("VTG_h_grid_spacing", 40));
    displayPanel.setPadding(UiConfig.getInt("VTG_trend_padding", 1));
    displayPanel.setMarkerInterval(UiConfig.getInt("VTG_time_marker_interval", 2));
    displayPanel.setStyle((short) 1);

    body.add(trend, "North");
    body.add(displayPanel, "Center");

    attachTrend(title, displayPanel);
    // The stored cycle time reaches the trend here once; after this, only toggleCycleTime changes
    // it.
    trend.setCycleTime(this.cycleTime);

    // A hidden view is hidden only after all parts are added, so the override below can hide
    // displayPanel too.
    if (!visible)
      setVisibleAll(visible);
    }

  public void toggleCycleTime()
    {
    // The negated value is saved before anything changes; if setValue reports failure, the field
    // and trend keep the old sign. Example: 10 becomes -10, and the next call turns it back into
    // 10.
    if (UiConfig.setValue("VTG_cycletime", String.valueOf(-cycleTime)))
      {
      cycleTime = -cycleTime;
      trend.setCycleTime(cycleTime);
      }
    }

  public void setVisibleAll(boolean visible)
    {
    super.setVisibleAll(visible);
    displayPanel.setVisible(visible);
    // The frame is revalidated only when showing, so newly visible parts get laid out; hiding
    // skips it.
    if (visible)
      frame.validate();
    }
  }
