package unnamed;

import java.awt.Component;

/**
 * Base of the lightweight labels of the display.
 */
public class LabelComponent extends Component {

	/**
	 * Extends Component directly, so these labels have no native peer.
	 */
	public LabelComponent() {
	}
}
