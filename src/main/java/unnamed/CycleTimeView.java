package unnamed;

import mivirio.recorder.custom.CSfaceplatestyle;
import mivirio.recorder.custom.CSscalestyle;

import java.awt.Color;
import java.awt.Container;

/**
 * Faceplate with a trend scale above a trend, driven by the configured cycle time.
 */
public class CycleTimeView extends FaceplateBase
  {
  public int cycleTime = UiConfig.getInt("VTG_cycletime", 10);

  public CycleTimeView(Container _documentFrame,
                       String uid,
                       PanelContext _uiTask,
                       boolean isPen,
                       boolean isCenter,
                       CSfaceplatestyle barStyle,
                       CSscalestyle myScaleStyle,
                       UpdateManager _listener,
                       int _penNo,
                       boolean isScale,
                       boolean isText,
                       Color textColor,
                       boolean isUnits,
                       boolean isTicks)

    {
    super(uid, _uiTask, isScale, _documentFrame, _listener, isUnits);

    hasPen = true;
    penNumber = _penNo;
    // Three updatable items are announced to the listener before any are built.
    _listener.numberOfUpdatableItems(3);

    int inset = UiConfig.getInt("VTG_inset", 2);

    faceplate = new TrendScale(_uiTask,
                                   itemName,
                                   _listener,
                                   isPen,
                                   isCenter,
                                   true,
                                   false,
                                   barStyle,
                                   myScaleStyle,
                                   inset,
                                   isText,
                                   textColor,
                                   isUnits);

    buildTrend(_documentFrame,
               _uiTask,
               _listener,
               inset,
               0,
               isUnits,
               isTicks);

    trend.setGridSpacing(UiConfig.getInt("VTG_h_grid_spacing", 40));
    trend.setPadding(UiConfig.getInt("VTG_trend_padding", 1));
    trend.setMarkerInterval(UiConfig.getInt("VTG_time_marker_interval", 2));
    trend.setStyle((short) 1);

    body.add(faceplate, "North");
    body.add(trend, "Center");

    // The trend is attached before the cycle time is pushed to the faceplate.
    attachTrend(itemName, trend);
    faceplate.setCycleTime(this.cycleTime);

    if (!isUnits)
      setTrendVisible(isUnits);
    }

  /**
   * The sign is flipped in memory only if the config store accepts the new value, keeping both in
   * step; for example 10 becomes -10.
   */
  public void negateCycleTime()
    {
    if (UiConfig.putValue("VTG_cycletime", String.valueOf(-cycleTime)))
      {
      cycleTime = -cycleTime;
      faceplate.setCycleTime(cycleTime);
      }
    }

  public void setTrendVisible(boolean isScale)
    {
    super.setTrendVisible(isScale);
    trend.setVisible(isScale);
    // Revalidation happens only when the trend becomes visible.
    if (isScale)
      frame.validate();
    }
  }
