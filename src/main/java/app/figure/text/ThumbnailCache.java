/*
 * Keeps an SWT image sized to a thumbnail figure's preferred size less its insets. updateThumbnail
 * recomputes that size and the figure's scale factors, then starts or restarts the updater;
 * refreshImage reallocates the image only when that size differs from the current image's. dispose
 * releases the image and clears its size so the next refresh recreates it.
 */
package app.figure.text;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.parts.ThumbnailOrigin$ThumbnailUpdater;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * <p>
 * Maintains an image for the thumbnail.
 * 
 */
class ThumbnailCache {

	private Image image;
	private Dimension imageSize;
	private Dimension preferredSize;
	final ThumbnailFigure thumbnail;
	
	// ===========================================
	
	private ThumbnailCache(ThumbnailFigure thumbnail) {
		this.thumbnail = thumbnail;
		preferredSize = new Dimension(0, 0);
	}
	
	// ===========================================
	
	/**
	 * Disposes the current image.
	 */
	public void dispose() {
		if (image == null) return;
		image.dispose();
		image = null;
		imageSize = null;
	}

	// ===========================================
	
	/**
	 * Refreshes the image.
	 */
	public void refreshImage() {
		// After dispose imageSize is null, so equals fails and a new image is created.
		if (preferredSize.equals(imageSize)) return;
		if (image != null) {
			image.dispose();
		}
		if (preferredSize.isEmpty()) {
			image = null;
			// A zero size is recorded so later refreshes with an empty size return early.
			imageSize = new Dimension(0, 0);
			return;
		}
		image = new Image(Display.getDefault(), preferredSize.width,
				preferredSize.height);
		// A separate copy keeps the recorded image size independent of the preferredSize object.
		imageSize = new Dimension(preferredSize);
	}
	
	// ===========================================
	
	/**
	 * Refreshes this with current figure's size.
	 * 
	 * @param updater the thumbnail updater
	 */
	public void updateThumbnail(ThumbnailOrigin$ThumbnailUpdater updater) {
		Dimension old = preferredSize;
		preferredSize = thumbnail.getPreferredSize();
		preferredSize.expand(new Dimension(thumbnail.getInsets().getWidth(), 
				thumbnail.getInsets().getHeight()).negate());
		// Scale is the inner size over the source size; a 200-pixel width over an 800-pixel source
		// gives 0.25.
		ThumbnailFigure.setScales(thumbnail, (float)preferredSize.width / thumbnail.getSourceRectangle().width, 
				(float)preferredSize.height / thumbnail.getSourceRectangle().height);
		if (ThumbnailFigure.isDirty(thumbnail) && !updater.isRunning()) {
			updater.start();
		} else if (old != null && !preferredSize.equals(old)) {
			thumbnail.revalidate();
			updater.restart();
		}
			
	}
	
	// ===========================================
	
	public boolean isEmptyImage() {
		return preferredSize.isEmpty();
	}
	
	
	// ===========================================
	
	public Image getImage() {
		return image;
	}

	// ===========================================
	
	public Dimension getPreferredSize() {
		return preferredSize;
	}
	
}
