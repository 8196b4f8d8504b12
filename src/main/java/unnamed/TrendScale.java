/*
 * Graph component that can add a pen pointer panel and a label panel, and shows each pointer value
 * change. With isPen, it creates a PenPointer, listens to it, places the pointer panel to the
 * south and registers the pointer with the update manager. With isText, the label panel goes in
 * the centre.
 */
package unnamed;

import mivirio.recorder.custom.CSfaceplatestyle;
import mivirio.recorder.custom.CSscalestyle;

import java.awt.Color;

public class TrendScale extends GraphComponent implements ValueListener
  {
  public TrendScale(PanelContext context,
                                String name,
                                UpdateManager updateManager,
                                boolean isPen,
                                boolean isText,
                                boolean isBar,
                                boolean isKB,
                                CSfaceplatestyle faceplateStyle,
                                CSscalestyle scaleStyle,
                                int margin,
                                boolean isScale,
                                Color textColor,
                                boolean showUnits)

    {
    super(context, updateManager, isPen, isText, isBar, isKB,
          faceplateStyle, scaleStyle, margin, isScale, textColor, showUnits);
    if (isPen)
      {
      super.penPointer = new PenPointer(this, name, context, updateManager);
      super.penPointer.addValueListener( this);
      add(getPointerPanel(), "South");
      updateManager.registerUpdatable(super.penPointer, false);
      }
    if (isText)
      {
      add(getLabelPanel(), "Center");
      }
    }

  public void valueChanged(ValueEvent event)
    {
    // Each value event from the pen pointer is passed to showValue.
    showValue(event.getValue());
    }

  }
