/*
 * Base for the label and note shapes. It keeps its own opaque flag, a fill flag and two colours,
 * and hands text measuring and bounds adjustment to a replaceable BoundsAdjuster. Painting runs
 * through the draw2d Shape hooks: fillShape chooses the background, then outlineShape draws the
 * subclass outline in the foreground paint and a decoration through the style's renderer. A single
 * string table is shared by every shape.
 */
package app.chart.label;

import app.editor.chart.connection.FigureStyle;
import app.ui.label.text.TextPainter;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Shape;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;

public abstract class ShapeFigure extends Shape {

	protected final ShapeStyleResolver rendererFactory;
	private final FigureStyle style;
	private final boolean filled;
	/**
	 * Starts as DefaultLayoutStrategy; subclass constructors replace it through setLayout.
	 */
	private BoundsAdjuster layout = new DefaultLayoutStrategy(this);
	
	private Color outlineColor;
	private Color fillColor;
	private boolean opaque;

	public ShapeFigure(ShapeStyleResolver rendererFactory, FigureStyle style, boolean filled) {
		this.rendererFactory = rendererFactory;
		this.style = style;
		this.filled = filled;
	}

	public void setOutlineColor(final Color outlineColor) {
		this.outlineColor = outlineColor;
	}

	public void setFillColor(final Color fillColor) {
		this.fillColor = fillColor;
	}

	/** Sets the colour the text is drawn in. */
	public void applyPrimaryColor(final Color color) {
		setOutlineColor(color);
	}

	/** Sets the colour the text is drawn in when no text colour is set. */
	public void applySecondaryColor(final Color color) {
		setFillColor(color);
	}

	protected final void setInset(final BoundsAdjuster inset) {
		setLayout(inset);
	}

	/** Whether the shape draws a second, inner outline. */
	protected boolean isBordered() {
		return false;
	}

	/** Whether the fretboard holding this shape's host is rotated. */
	protected boolean isRotated() {
		final IFigure board = getParent() == null ? null : getParent().getParent();
		return board instanceof BoundsHelper && ((BoundsHelper) board).isRotated();
	}

	/** Whether the shape stands upright: true unless its fretboard is rotated. */
	protected boolean isRaised() {
		return !isRotated();
	}

	@Override
	final protected void outlineShape(final Graphics graphics) {
		graphics.setForegroundColor(getForegroundPaint());
		paintOutline(graphics);
		// The decoration colour falls back to fillColor when no outline colour is set, while the
		// outline above always uses getForegroundPaint.
		graphics.setForegroundColor(outlineColor == null ? fillColor : outlineColor);
		paintDecoration(graphics);
	}

	@Override
	protected void fillShape(final Graphics graphics) {
		// An unfilled shape takes its foreground paint as background, so any fill a subclass
		// paints afterwards matches the outline colour.
		graphics.setBackgroundColor(isFilled() ? getFillPaint() : getForegroundPaint());
	}

	/** draw2d 3.2's Shape is never opaque: the shape keeps the opaque state it is given, and fills while opaque. */
	@Override
	public void setOpaque(final boolean opaque) {
		this.opaque = opaque;
		repaint();
	}

	@Override
	public boolean isOpaque() {
		return opaque;
	}

	protected boolean shouldPaint() {
		return true;
	}

	protected boolean isFilled() {
		return filled;
	}

	private void paintDecoration(final Graphics graphics) {
		if (shouldPaint()) {
			// The renderer receives the shape from getOutlineShape, which the subclasses here
			// resolve to the figure itself unless asOutlineShape is overridden, together with the
			// style's resources.
			getRenderer().paint(graphics, getOutlineShape(), style.getResources());
		}
	}

	protected abstract ShapeFigure getOutlineShape();

	protected abstract TextPainter getRenderer();

	protected abstract void paintOutline(final Graphics graphics);

	protected abstract Color getForegroundPaint();

	protected abstract ShapeFigure getHighlightShape();

	protected abstract Color getFillPaint();

	protected final void setLayout(final BoundsAdjuster layout) {
		this.layout = layout;
	}
	
	protected final BoundsAdjuster getLayout() {
		return layout;
	}

	public int measureText(final String text) {
		return layout.lookupIndex(text);
	}

	public Rectangle computeBounds(final Rectangle rectangle) {
		return layout.adjustBounds(rectangle);
	}

	static {
		// Runs once at class load, so the table is a five-slot array until setStringTable replaces
		// it. The field declaration below has no initializer, so it does not undo this assignment.
		if (getStringTable() == null) {
			setStringTable(new String[5]);
		}
	}

	public static void setStringTable(final String[] stringTable) {
		ShapeFigure.stringTable = stringTable;
	}

	public static String[] getStringTable() {
		return stringTable;
	}
	
	/**
	 * Static, so every shape sees the same table; the subclasses draw an extra inner outline when
	 * it is null.
	 */
	private static String[] stringTable;
}
