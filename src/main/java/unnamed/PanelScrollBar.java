package unnamed;

import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/**
 * The scroll bar of a ScrollPanel.
 */
public class PanelScrollBar extends Scrollbar {

	public final ScrollPanel target;

	/**
	 * @param orientation the Scrollbar orientation; the panel scrolls its content vertically
	 */
	public PanelScrollBar(int orientation, ScrollPanel target) {
		super(orientation);
		this.target = target;
		addAdjustmentListener(new AdjustmentListener() {
			public void adjustmentValueChanged(AdjustmentEvent e) {
				// Every adjustment, including dragging the thumb, moves the panel to the bar's
				// value at once.
				PanelScrollBar.this.target.setScrollPosition(e.getValue());
			}
		});
	}
}
