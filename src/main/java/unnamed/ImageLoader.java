package unnamed;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.net.URL;

/**
 * Loads the images the program ships on its class path (for example
 * "mivirio/recorder/images/connector.gif").
 */
public final class ImageLoader
{
	private ImageLoader()
	{
	}

	/**
	 * The image at the class-path location, or null when there is none. With an observer the
	 * image is prepared at once and the observer hears when it is ready.
	 */
	public static Image load(String path, ImageObserver observer)
	{
		if (path == null)
		{
			return null;
		}
		// Class-loader resource paths take no leading slash, so "/a/b.gif" and "a/b.gif" find the
		// same resource.
		URL url = ImageLoader.class.getClassLoader().getResource(path.startsWith("/") ? path.substring(1) : path);
		if (url == null)
		{
			Log.error("Image not found: " + path, null);
			return null;
		}
		Image image = Toolkit.getDefaultToolkit().getImage(url);
		if (observer != null)
		{
			// Width and height of -1 prepare the image at its own size; the call returns at once.
			Toolkit.getDefaultToolkit().prepareImage(image, -1, -1, observer);
		}
		return image;
	}
}
