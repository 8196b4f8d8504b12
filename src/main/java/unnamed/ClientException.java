package unnamed;

import java.io.IOException;

/**
 * A file server refused a request or the request failed.
 */
public class ClientException extends IOException {

	/**
	 * An IOException, so code that handles I/O failures catches it too.
	 */
	public ClientException(String message) {
		super(message);
	}
}
