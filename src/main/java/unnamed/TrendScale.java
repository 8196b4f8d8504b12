package unnamed;

import mivirio.recorder.custom.CSfaceplatestyle;
import mivirio.recorder.custom.CSscalestyle;

import java.awt.Color;

/**
 * Scale that shows the pen pointer's value when it changes.
 */
public class TrendScale extends GraphComponent implements ValueListener
  {
  public TrendScale(PanelContext task,
                                String name,
                                UpdateManager panel,
                                boolean isPen,
                                boolean isText,
                                boolean _isBar,
                                boolean _isKB,
                                CSfaceplatestyle barStyle,
                                CSscalestyle scaleStyle,
                                int margin,
                                boolean isScale,
                                Color textColor,
                                boolean isTicks)

    {
    super(task, panel, isPen, isText, _isBar, _isKB,
          barStyle, scaleStyle, margin, isScale, textColor, isTicks);
    // With a pen, the pointer is built, listened to, laid out south and registered for updates.
    if (isPen)
      {
      super.penPointer = new PenPointer(this, name, task, panel);
      super.penPointer.addValueListener( this);
      add(getPointerPanel(), "South");
      panel.registerUpdatable(super.penPointer, false);
      }
    if (isText)
      {
      add(getLabelPanel(), "Center");
      }
    }

  public void valueChanged(ValueEvent event)
    {
    showValue(event.getValue());
    }

  }
