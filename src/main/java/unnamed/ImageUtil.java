package unnamed;

import java.awt.Component;
import java.awt.Image;

/**
 * Image helpers of the custom screens.
 */
public final class ImageUtil
{
	/**
	 * Starts loading an image in the background; the component is repainted as the image arrives.
	 */
	public static void prepare(Component c, Image image)
	{
		// This returns at once; the result of prepareImage is not looked at.
		c.prepareImage(image, c);
	}
}
