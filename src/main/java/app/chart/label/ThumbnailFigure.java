package app.chart.label;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.draw2d.parts.ThumbnailOrigin;
import org.eclipse.draw2d.parts.ThumbnailOrigin.ThumbnailUpdater;
import org.eclipse.swt.graphics.Image;

/**
 * Draw2D-based implementation of a thumbnail that constrains its update image to a scaled rectangle.
 *
 */
class ThumbnailFigure extends ThumbnailOrigin {
  /**
   * Constant that specify the amount of space is kept around the source
   * free when rendering the thumbnail.
   */
  private static final int SHRINK_AMOUNT = 24;
  private final ThumbnailBuffer renderer;
  private final ThumbnailUpdater updater;

  public ThumbnailFigure(final ShadowFigure source) {
    super(source);
    // The renderer is created first because the updater takes it, and the updater is installed
    // only once both exist.
    this.renderer = new ThumbnailBuffer(this);
    this.updater = new ScaledThumbnailUpdater(this, this.renderer, getSource());
    setThumbnailUpdater(this.updater);
  }

  protected Rectangle getSourceRectangle() {
    // This uses the shared Rectangle.SINGLETON, so the result must be used before other code
    // reuses it. Shrinking by 24 on every side turns 200x100 at (0,0) into 152x52 at (24,24).
    final Rectangle ps = Rectangle.SINGLETON.setBounds(getSource().getBounds());
    return ps.shrink(SHRINK_AMOUNT, SHRINK_AMOUNT);
  }

  protected Image getThumbnailImage() {
    // Validating first makes the returned image reflect the current source.
    this.renderer.validate(this.updater);
    return this.renderer.getImage();
  }

  /** Allows internal use of method. */
  static void applyScales(final ThumbnailFigure t, final float x, final float y) {
    t.setScales(x, y);
  }

  /** Allows internal use of method. */
  static boolean isSourceDirty(final ThumbnailFigure t) {
    return t.isDirty();
  }

  /** Allows internal use of method. */
  static float horizontalScale(final ThumbnailFigure t) {
    return t.getScaleX();
  }

  /** Allows internal use of method. */
  static float verticalScale(final ThumbnailFigure t) {
    return t.getScaleY();
  }
}
