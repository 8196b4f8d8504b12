package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Label;

/**
 * Builds the rows of a dialog form.
 */
public class FormBuilder {

	/**
	 * Add a row to a form: the label, the field and, if not empty, its units.
	 *
	 * @param stacked put the label above the field instead of on its left
	 * @return the row
	 */
	public static UiPanel addRow(Container form, String label, Component field, String units, boolean stacked) {
		UiPanel row = new UiPanel();
		row.setLayout(new BorderLayout(4, 0));
		Label name = new Label(label);
		// Only the label takes the configured font; the units label keeps the default.
		if (UiConfig.labelFont != null) {
			name.setFont(UiConfig.labelFont);
		}
		row.add(name, stacked ? BorderLayout.NORTH : BorderLayout.WEST);
		row.add(field, BorderLayout.CENTER);
		// Null or empty units add no label.
		if (units != null && units.length() > 0) {
			row.add(new Label(units), BorderLayout.EAST);
		}
		form.add(row);
		return row;
	}
}
