package unnamed;

import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.Toolkit;
import java.net.URL;

/**
 * Loads images that ship as class-path resources.
 */
public class Images {

	/**
	 * Load an image resource and wait until it is ready.
	 *
	 * @param resourcePath path below the class-path root, e.g. "mivirio/recorder/images/x.gif"
	 * @param loader the class loader to search, or null for the one that loaded this class
	 * @return the image, or null when there is no such resource
	 */
	public static Image load(String resourcePath, ClassLoader loader) {
		if (loader == null) {
			loader = Images.class.getClassLoader();
		}
		URL url = loader.getResource(resourcePath);
		if (url == null) {
			return null;
		}
		Image image = Toolkit.getDefaultToolkit().createImage(url);
		// MediaTracker needs a component, so a throwaway Panel serves; it is never shown.
		MediaTracker tracker = new MediaTracker(new Panel());
		tracker.addImage(image, 0);
		try {
			// This blocks the calling thread until the image has loaded or failed. An interrupt
			// only ends the wait early.
			tracker.waitForID(0);
		}
		catch (InterruptedException e) {
		}
		// A load error gives null, just like a missing resource.
		return tracker.isErrorID(0) ? null : image;
	}
}
