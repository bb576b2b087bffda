/*
 * Tile updater for a ThumbnailFigure that maps source tiles into thumbnail space and sizes the
 * output from the owner's shrunken source rectangle.
 */
package app.chart.label;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.ScaledGraphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Updater that applies the transformation of an image to fit on the thumbnail.
 *
 */
class ScaledThumbnailUpdater extends TileUpdater {
  final ThumbnailFigure owner;
  public ScaledThumbnailUpdater(final ThumbnailFigure owner,
      final ThumbnailBuffer transformer, final IFigure source) {
    super(owner, transformer, source);
    this.owner = owner;
  }

  @Override
  protected void transformTile(final ScaledGraphics g, final int x, final int y, final int tileX, final int tileY, final double scale) {
    // The tile offset is removed first in thumbnail units, and x and y after scaling, so they are
    // in source units.
    g.translate(-tileX, -tileY);
    g.scale(scale);
    g.translate(-x, -y);
  }

  @Override
  protected Dimension computeSize() {
    final Rectangle ps = this.owner.getSourceRectangle();
    // The two scales are averaged. Example: 0.5 and 0.3 give 0.4, so a 200 by 100 source rectangle
    // becomes 80 by 40.
    return ps.getSize().getScaled((ThumbnailFigure.horizontalScale(this.owner) + ThumbnailFigure.verticalScale(this.owner)) / 2);
  }
}
