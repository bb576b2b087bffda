/*
 * An editable element whose picture also decides its size. Setting a handle resizes the element to
 * the pixel size and fires the IMAGE property change with the old and new handles. The size the
 * element had before its first picture is kept so that clearing the picture restores it.
 */
package app.plugin.model;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Display;

import app.model.EditableElement;

/**
 * An image on a page. A new picture also sets the element's size to the picture's size; taking the
 * picture away (undo) gives back the size the element had before it.
 */
public class ImageElement extends EditableElement {
	public static final String IMAGE = "image";

	private ImageHandle imageHandle;

	/** The size before a picture sized the element; editing state, not written to the file. */
	private transient Dimension sizeBeforeImage;

	public ImageElement() {
	}

	public ImageElement(ImageData data) {
		setImageHandle(new ImageHandle(null, data));
	}

	/** Loads the picture from an image file; throws SWTException when the file is no image. */
	public void load(String path) {
		setImageHandle(new ImageHandle(path, new ImageData(path)));
	}

	public void setImagePath(String path) {
		load(path);
	}

	public ImageHandle getImageHandle() {
		return imageHandle;
	}

	public void setImageHandle(ImageHandle handle) {
		ImageHandle old = imageHandle;
		imageHandle = handle;
		// Only the first picture records the size, so replacing one picture with another keeps the
		// size from before any picture. For example, a 100x50 element gets a 32x16 picture and
		// then a 64x64 one; clearing it returns the element to 100x50.
		if (handle != null && old == null)
			sizeBeforeImage = getSize();
		if (handle != null)
			setSize(new Dimension(handle.getImageData().width, handle.getImageData().height));
		else if (sizeBeforeImage != null)
			setSize(sizeBeforeImage);
		// The event is fired after the size change, so listeners see the new size.
		firePropertyChange(IMAGE, old, handle);
	}

	/** A new image of the picture; the caller disposes it. Null without a picture. */
	public Image getImage() {
		if (imageHandle == null)
			return null;
		// Display.getCurrent is the display of the calling thread, so this is meant for the UI
		// thread.
		return new Image(Display.getCurrent(), imageHandle.getImageData());
	}
}
