/*
 * An immutable pair of pixel data and source path handed to ImageElement. A picture change
 * replaces the whole handle rather than altering it.
 */
package app.plugin.model;

import org.eclipse.swt.graphics.ImageData;

/**
 * The picture of an image element: its pixel data and the file it came from (null when pasted).
 */
public final class ImageHandle {
	private final String path;

	private final ImageData imageData;

	public ImageHandle(String path, ImageData imageData) {
		this.path = path;
		this.imageData = imageData;
	}

	public String getPath() {
		return path;
	}

	public ImageData getImageData() {
		return imageData;
	}
}
