/*
 * Draws a note's shape for a NoteFigure host: it fills with the host's background, and draws
 * outlines and unfilled backgrounds in a highlight colour that must be set before painting.
 * Subclasses supply the outline and fill geometry. The helpers here give inset rectangles, a
 * parent-containment test, rounded shrinking and a height change that keeps the bottom edge in
 * place.
 */
package app.chart.label;

import app.editor.chart.connection.FigureStyle;
import app.ui.label.text.TextPainter;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;

public abstract class ModelFigure extends ShapeFigure {

	public final NoteFigure host;
	private Color highlightColor;

	protected ModelFigure(final NoteFigure host, final FigureStyle style, final boolean filled) {
		super(new PlainRendererFactory(), style, filled);
		this.host = host;
		setForegroundColor(ColorConstants.white);
		setXOR(false);
	}

	protected ModelFigure asHighlightShape() {
		return this;
	}

	@Override
	public void paintFigure(final Graphics graphics) {
		graphics.setAntialias(SWT.ON);

		try {
			graphics.setTextAntialias(SWT.ON);
		} catch (final Exception ex) {
			// text antialiasing is optional
		}

		final Rectangle bounds = getBounds();
		// Line width is a twelfth of the shorter side and at least 2: a 120 by 60 figure gets 5,
		// and a 30 by 18 one gets 2. It is stored on the figure and on the graphics before the
		// inherited paint runs.
		setLineWidth(Math.max(2, Math.min(bounds.width, bounds.height) / 12));
		graphics.setLineWidth(getLineWidth());
		super.paintFigure(graphics);
	}

	protected ModelFigure asOutlineShape() {
		return this;
	}

	@Override
	protected TextPainter getRenderer() {
		return rendererFactory.createStyle(this);
	}

	@Override
	protected Color getFillPaint() {
		return host.getBackground();
	}

	public void setTransparent(final boolean state) {
		// Returns early when already in the requested state, since transparent means not opaque.
		// An opaque figure asked for setTransparent(true) passes this check and stops being
		// opaque, which makes subclasses skip their fill.
		if (state != isOpaque()) {
			return;
		}

		setOpaque(!state);
		repaint();
	}

	public boolean isTransparent() {
		return !isOpaque();
	}

	@Override
	protected final Color getForegroundPaint() {
		// highlightColor starts null, so setHighlightColor or applyAccentColor must run before the
		// first paint; outlines and unfilled backgrounds both read it.
		assert highlightColor != null;
		return highlightColor;
	}

	public void setHighlightColor(final Color highlightColor) {
		this.highlightColor = highlightColor;
	}

	/** Sets the colour the outline is drawn in. */
	public void applyAccentColor(final Color color) {
		setHighlightColor(color);
	}

	protected final boolean isHostHighlighted() {
		return host.isHighlighted();
	}

	protected final Rectangle getInsetBounds(final Rectangle reuse) {
		return reuse.setBounds(getBounds()).shrink(2, 2);
	}

	protected final Rectangle getInsetBoundsForLine(final Rectangle reuse, final Graphics graphics) {
		return reuse.setBounds(getBounds()).shrink(graphics.getLineWidth(), graphics.getLineWidth());
	}

	protected boolean isWithinParent() {
		// The host's parent must be a BoundsHelper or the cast fails; the test passes this
		// figure's own bounds, not the host's.
		return host.getParent() != null && ((BoundsHelper)host.getParent()).contains(bounds);
	}

	protected boolean isOutsideParent() {
		return !isWithinParent();
	}

	protected void shrinkPrecise(final PrecisionRectangle area, final double delta) {
		shrinkRectangle(area, delta / 2, delta / 2);
	}

	protected PrecisionRectangle shrinkRectangle(final PrecisionRectangle area, final double deltaX, final double deltaY) {
		// Deltas are rounded half up before use, so shrinkPrecise(area, 5) moves each side in by 3
		// and narrows the area by 6.
		final double resolvedDeltaX = Math.round(deltaX);
		final double resolvedDeltaY = Math.round(deltaY);

		area.setX(area.preciseX + resolvedDeltaX);
		area.setWidth(area.preciseWidth - (resolvedDeltaX + resolvedDeltaX));
		area.setY(area.preciseY + resolvedDeltaY);
		area.setHeight(area.preciseHeight - (resolvedDeltaY + resolvedDeltaY));
		return area;
	}

	public void adjustHeight(final int size) {
		final Rectangle bounds = getBounds();
		// Keeps the bottom edge fixed: y 50 and height 20 with size 30 give y 40 and height 30,
		// still ending at 70.
		final int deltaY = size - bounds.height;
		setBounds(new Rectangle(bounds.x, bounds.y - deltaY, bounds.width, bounds.height + deltaY));
	}

	@Override
	protected ShapeFigure getHighlightShape() {
		return asHighlightShape();
	}

	@Override
	protected ShapeFigure getOutlineShape() {
		return asOutlineShape();
	}
}
