/*
 * Renders the whole source figure into the thumbnail's buffered image in a single pass. update
 * sizes the buffer from computeSize and refreshes its image, then paints the source through scaled
 * graphics that transformTile places at tile (0, 0). Finally it repaints the thumbnail. Subclasses
 * supply the image size and the coordinate mapping.
 */
package app.chart.label;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.SWTGraphics;
import org.eclipse.draw2d.ScaledGraphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.draw2d.parts.ThumbnailOrigin;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;

/**
 * Paints the source figure, scaled, into the thumbnail's image in one tile.
 */
abstract class TileUpdater extends ThumbnailOrigin.ThumbnailUpdater {

	private final ThumbnailFigure thumbnail;

	private final ThumbnailBuffer buffer;

	private final IFigure source;

	TileUpdater(ThumbnailFigure thumbnail, ThumbnailBuffer buffer, IFigure source) {
		this.thumbnail = thumbnail;
		this.buffer = buffer;
		this.source = source;
	}

	/** Size of the thumbnail image. */
	protected abstract Dimension computeSize();

	/** Maps source coordinates from (x, y) onto the tile at (tileX, tileY) of the image. */
	protected abstract void transformTile(ScaledGraphics g, int x, int y, int tileX, int tileY, double scale);

	@Override
	protected void update() {
		// The buffer is resized in place before refreshImage runs, so the refresh works from the
		// current size.
		buffer.getSize().setSize(computeSize());
		buffer.refreshImage();
		Image image = buffer.getImage();
		// Without an image there is nothing to paint into, so the thumbnail is not repainted
		// either.
		if (image == null) {
			return;
		}
		Rectangle sourceArea = thumbnail.getSourceRectangle().getCopy();
		// A single scale is taken as the mean of the two axis scales; for example, 0.4 and 0.6
		// give 0.5.
		double scale = (ThumbnailFigure.horizontalScale(thumbnail) + ThumbnailFigure.verticalScale(thumbnail)) / 2;
		GC gc = new GC(image);
		SWTGraphics swt = new SWTGraphics(gc);
		ScaledGraphics g = new ScaledGraphics(swt);
		transformTile(g, sourceArea.x, sourceArea.y, 0, 0, scale);
		source.paint(g);
		// The graphics objects are disposed in the reverse of their creation, so each wrapper goes
		// before the GC it draws on.
		g.dispose();
		swt.dispose();
		gc.dispose();
		thumbnail.repaint();
	}
}
