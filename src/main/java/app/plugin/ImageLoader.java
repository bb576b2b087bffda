/*
 * Loads an SWT image from a resource resolved against this class, falling back to a blank 16 by 16
 * image.
 */
package app.plugin;

import java.io.IOException;
import java.io.InputStream;

import org.eclipse.swt.graphics.Image;

/**
 * Simple class to load an image.
 */
public class ImageLoader {
	
	public static Image loadImage(String imagePath) {
		InputStream is = ImageLoader.class.getResourceAsStream(imagePath);
		if (is == null) {
			return new Image(null, 16, 16);
		}
		Image result = new Image(null, is);
		try {
			// A failed close is ignored because the image has already been read from the stream.
			is.close();
		} catch (IOException e) {}
		return result;
	}
}
