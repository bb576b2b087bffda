/*
 * Draws a note as a plain rectangle whose fill and outlines are inset from the bounds by multiples
 * of the line width, so both follow the same geometry. A highlighted host gets two or three nested
 * outlines instead of one. fillShape works inside a pushed graphics state, so its line-width
 * change is undone and paintOutline has to make it again.
 */
package app.chart.label;

import app.editor.chart.connection.FigureStyle;
import app.editor.config.FeatureFlags;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;

class RectFigure extends ModelFigure {

	public RectFigure(final NoteFigure host, final FigureStyle style, final boolean filled) {
		super(host, style, filled);
		// FeatureFlags.enabled, read once here, decides which BoundsAdjuster serves measureText
		// and computeBounds.
		setLayout(FeatureFlags.enabled ? new WideBoundsInset(this) : new LabelLengthOffsetAlt(this));
	}

	@Override
		public boolean containsPoint(final int x, final int y) {
			if (!super.containsPoint(x, y)) {
				return false;
			}

			final Rectangle bounds = getBounds();
			// Compares the offset from the centre with half of each side: with x 10 and width 30
			// the centre offset is 15, so x from 10 to 40 passes this check.
			final long deltaX = x - bounds.x - bounds.width / 2;
			final long deltaY = y - bounds.y - bounds.height / 2;
			return Math.abs(deltaX) <= bounds.width / 2 && Math.abs(deltaY) <= bounds.height / 2;
		}
	
	@Override
	protected void fillShape(final Graphics graphics) {
		graphics.pushState();
		final String[] table = ShapeFigure.getStringTable();
		
		if (debugCrosshair) {
			graphics.setBackgroundColor(Display.getDefault().getSystemColor(SWT.COLOR_GREEN));
			graphics.fillRectangle(getBounds());
		}
		
		super.fillShape(graphics);
		
		// A non-opaque figure stops once super has set the background colour, so nothing is
		// filled.
		if (!isOpaque()) {
			graphics.popState();
			return;
		}
			
		if (getBounds().width < 20) {
			graphics.setLineWidth(1);
		}
		
		final PrecisionRectangle fillArea = new PrecisionRectangle(getBounds());

		// Same insets as paintOutline: with line width 5 the area moves in by 5 per side, by 10
		// more when highlighted, and by 5 more again if the string table is null. The fill
		// therefore covers the innermost outline's rectangle.
		if (isHostHighlighted()) {
			insetPrecise(fillArea, 2 * graphics.getLineWidth());
			insetPrecise(fillArea, 4 * graphics.getLineWidth());
			if (table == null) {
				insetPrecise(fillArea, 2 * graphics.getLineWidth());
			}
		}
		else {
			insetPrecise(fillArea, 2 * graphics.getLineWidth());
		}
		
		new RectPaint(this, host, isFilled()).paint(graphics, fillArea);
		graphics.popState();
	}

	@Override
	protected void paintOutline(final Graphics graphics) {
		final String[] table = ShapeFigure.getStringTable();
		// The 1-pixel width set in fillShape was popped with its state, so shapes under 20 pixels
		// wide must set it again here.
		if (getBounds().width < 20) {
			graphics.setLineWidth(1);
		}

		final PrecisionRectangle outlineArea = new PrecisionRectangle(getBounds());

		if (isHostHighlighted()) {
			insetPrecise(outlineArea, 2 * graphics.getLineWidth());
			graphics.drawRectangle(outlineArea);

			insetPrecise(outlineArea, 4 * graphics.getLineWidth());
			graphics.drawRectangle(outlineArea);

			if (table == null) {
				insetPrecise(outlineArea, 2 * graphics.getLineWidth());
				graphics.drawRectangle(outlineArea);
			}
		}
		else {
			insetPrecise(outlineArea, 2 * graphics.getLineWidth());
			graphics.drawRectangle(outlineArea);
		}

		if (debugCrosshair) {
			drawCrosshair(graphics, outlineArea);
			graphics.setForegroundColor(Display.getDefault().getSystemColor(SWT.COLOR_BLUE));
			drawCrosshair(graphics, getBounds());
		}

	}

	/**
	 * Shrinks the rectangle on every side by half of {@code amount}, rounded down.
	 */
	protected final void insetPrecise(final PrecisionRectangle bounds, final double amount) {
		// Callers pass even multiples of the line width, so the floor drops nothing: amount 10
		// moves each side in by 5 and shrinks the width and height by 10.
		final double half = Math.floor(amount / 2);
		bounds.setX(bounds.preciseX + half);
		bounds.setY(bounds.preciseY + half);
		bounds.setWidth(bounds.preciseWidth - half * 2);
		bounds.setHeight(bounds.preciseHeight - half * 2);
	}

	private static void drawCrosshair(final Graphics graphics, final Rectangle bounds) {
		graphics.setLineWidth(1);
		graphics.drawLine(bounds.x + bounds.width / 2, bounds.y, bounds.x + bounds.width / 2, bounds.y + bounds.height);
		graphics.drawLine(bounds.x, bounds.y + bounds.height / 2, bounds.x + bounds.width, bounds.y + bounds.height / 2);
	}

	/**
	 * Returns the bounds field itself, not a copy.
	 */
	static Rectangle boundsOf(final RectFigure point) { return point.bounds; }

	private static boolean debugCrosshair = false;
}
