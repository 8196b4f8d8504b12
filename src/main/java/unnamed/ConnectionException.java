package unnamed;

import java.io.IOException;

/**
 * No connection to the file server could be made.
 */
public class ConnectionException extends IOException {

	/**
	 * Callers catching IOException also catch this.
	 */
	public ConnectionException(String message) {
		super(message);
	}
}
