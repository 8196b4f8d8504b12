package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;

/**
 * Holds one field inside a thin frame; the frame is drawn in the field's
 * foreground colour while the field has the focus.
 */
public class FieldWrapper extends Panel {

	public final Component field;

	public FieldWrapper(Component field) {
		this.field = field;
		setLayout(new BorderLayout());
		add(field, BorderLayout.CENTER);
		field.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusGained(java.awt.event.FocusEvent e) {
				// The frame colour follows the focus, so the frame is redrawn on every focus
				// change.
				repaint();
			}
			public void focusLost(java.awt.event.FocusEvent e) {
				repaint();
			}
		});
	}

	public Insets getInsets() {
		// Two pixels on each side keep the field clear of the one-pixel frame.
		return new Insets(2, 2, 2, 2);
	}

	public void paint(Graphics g) {
		// The frame is drawn before the children, so the field paints over the inside.
		g.setColor(field.isFocusOwner() ? field.getForeground() : Color.gray);
		g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
		super.paint(g);
	}
}
