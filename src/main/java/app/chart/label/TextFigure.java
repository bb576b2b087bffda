/*
 * Draws a label's shape for a LabelFigure host. Outlines and unfilled backgrounds use the host's
 * primary colour, and the fill uses the host's background. paintFigure sets the line width from
 * the width alone, and getTextArea turns the bounds or the client area into the precise rectangle
 * that text should fit by shrinking it in stages by the line width. Height changes keep the bottom
 * edge fixed.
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

public abstract class TextFigure extends ShapeFigure {

	protected TextFigure(final LabelFigure host, final FigureStyle style, final boolean filled) {
		super(new DefaultStyleSelector(), style, filled);
		this.host = host;
		this.model = host;
		setForegroundColor(ColorConstants.white);
		setXOR(false);
	}

	protected TextFigure asHighlightShape() {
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

		// Only the width counts here: width 60 gives line width 5, and width 20 gives 2 because
		// 20/12 is 1 and the minimum is 2.
		setLineWidth(Math.max(2, getBounds().width / 12));
		graphics.setLineWidth(getLineWidth());
		super.paintFigure(graphics);
	}

	protected TextFigure asOutlineShape() {
		return this;
	}

	@Override
	protected TextPainter getRenderer() {
		return rendererFactory.createStyle(this);
	}

	public void setTransparent(final boolean state) {
		// Returns early when already in the requested state, since transparent means not opaque:
		// setTransparent(false) on an opaque figure does nothing.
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
		return host.getPrimaryColor();
	}

	@Override
	protected Color getFillPaint() {
		return host.getBackground();
	}

	protected LabelFigure getHost() {
		return host;
	}

	/** Whether a cached picture of the host is drawn in place of the fill. */
	protected boolean getFillStyle() {
		return host.getIconState().hasImage();
	}

	@Override
	protected boolean isBordered() {
		return isTextVisible();
	}

	protected boolean isExpanded() {
		return host.isExpanded();
	}

	protected final Rectangle getShapeBounds(final Rectangle reuse) {
		return reuse.setBounds(getBounds());
	}

	/** The bounds less the line width, into the given rectangle (a precise one gets precise values). */
	protected final Rectangle getTextAreaInto(final Rectangle reuse, final Graphics graphics) {
		// A PrecisionRectangle argument is left untouched and a new one is returned in its place,
		// so callers must use the return value.
		final Rectangle area = getBounds().getCopy().shrink(graphics.getLineWidth(), graphics.getLineWidth());
		if (reuse instanceof PrecisionRectangle) {
			return new PrecisionRectangle(area);
		}
		return reuse.setBounds(area);
	}

	protected final boolean isTextVisible() {
		return host.isTextVisible();
	}

	protected final Rectangle getInsetBounds(final Rectangle reuse) {
		return reuse.setBounds(getBounds()).shrink(2, 2);
	}

	protected final Rectangle getInsetBoundsForLine(final Rectangle reuse, final Graphics graphics) {
		return reuse.setBounds(getBounds()).shrink(graphics.getLineWidth(), graphics.getLineWidth());
	}

	protected boolean isWithinParent() {
		return host.getParent() != null && ((BoundsHelper)host.getParent()).contains(bounds);
	}

	public String getText() {
		return host.getLabel();
	}

	protected boolean isOutsideParent() {
		return !isWithinParent();
	}

	protected PrecisionRectangle getTextArea(final Graphics graphics, final boolean forceInset) {
		// Narrow shapes draw 1-pixel lines. The change stays on graphics after this method
		// returns, so later drawing uses it too.
		if (getBounds().width < 20) {
			graphics.setLineWidth(1);
		}

		// Trace for bounds 60 by 40 at the origin with line width 5: the line inset gives 5,5
		// 50x30, then shrinkPrecise moves each side in by round(2.5) = 3, giving 8,8 44x24.
		final PrecisionRectangle bounds = new PrecisionRectangle(getInsetBoundsForLine(new Rectangle(), graphics));
		shrinkPrecise(bounds, graphics.getLineWidth());

		// Hidden text gets the shrunken shape bounds; visible text starts again from the client
		// area, which leaves out the figure's insets.
		if (!isTextVisible()) {
			return bounds;
		}

		final PrecisionRectangle insetBounds = new PrecisionRectangle(getClientArea(new Rectangle()));
		shrinkPrecise(insetBounds, graphics.getLineWidth());

		// forceInset moves the left, right and top edges in by a further twice the line width, and
		// the bottom by only five eighths of that.
		if (forceInset) {
			shrinkForLineWidth(graphics, insetBounds);
		}

		return insetBounds;
	}

	private static PrecisionRectangle shrinkRectangle(final PrecisionRectangle area, final double deltaX, final double deltaY) {
		area.setX(area.preciseX + deltaX);
		area.setWidth(area.preciseWidth - (deltaX + deltaX));
		area.setY(area.preciseY + deltaY);
		// The bottom moves in by 5/8 of deltaY, less than the top: with deltaY 4, y grows by 4 and
		// the height drops by 6.5.
		area.setHeight(area.preciseHeight - (deltaY + deltaY * 5 / 8));
		return area;
	}

	protected void shrinkPrecise(final PrecisionRectangle area, final double delta) {
		// Half the delta goes to each side and is then rounded half up: delta 3 gives 1.5, which
		// becomes 2 per side.
		shrinkPreciseRounded(area, delta / 2, delta / 2);
	}

	protected void shrinkForLineWidth(final Graphics graphics, final PrecisionRectangle insetBounds) {
		shrinkRectangle(insetBounds, 2 * graphics.getLineWidth(), 2 * graphics.getLineWidth());
	}

	protected PrecisionRectangle shrinkPreciseRounded(final PrecisionRectangle area, final double deltaX, final double deltaY) {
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
		// Keeps the bottom edge fixed and moves the top: y 50 and height 20 with size 10 give y 60
		// and height 10.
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

	/**
	 * The same object as model; the constructor sets both from its argument.
	 */
	public final LabelFigure host;

	/** The label whose text and state the shape shows. */
	final LabelFigure model;
}
