package app.chart.label;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Paints the laid-out labels into the diagram.
 */
class FretLabelLayout extends LabelLayout {

	/** The uniform label size. */
	private final int labelSize;
	/** The space between frets. */
	private final double spacing;
	/** The diagram bounds. */
	private final PrecisionRectangle bounds;
	/** The graphic context to draw in. */
	private final Graphics graphics;
	/** The inner diagram area. */
	private final Rectangle area;
	/** The associated diagram. */
	final ScoreFigure board;
	/** The total number of frets. */
	private final int fretCount;

	/**
	 * Creates a new fret label layout.
	 *
	 * @param fretboard the parent diagram
	 * @param board the associated diagram
	 * @param fretCount the number of frets in the diagram
	 * @param spacing the space between frets
	 * @param bounds the diagram bounds
	 * @param area the inner diagram area
	 * @param labelSize the uniform label size
	 * @param graphics the graphic context to draw in
	 */
	FretLabelLayout(ScoreFigure fretboard, ScoreFigure board, int fretCount, double spacing,
			PrecisionRectangle bounds, Rectangle area, int labelSize, Graphics graphics) {
		super(fretboard);
		this.board = board;
		this.fretCount = fretCount;
		this.spacing = spacing;
		this.bounds = bounds;
		this.area = area;
		this.labelSize = labelSize;
		this.graphics = graphics;
	}

	@Override
	protected void paintLabel(int offset, double position, LabelRenderer layoutCache, Dimension size) {
		var labels = ShapeFigure.getStringTable();
		var flipBottomAndTop =
			(!vertical && !ScoreFigure.getGeometry(board).isReversed()) ||
				(vertical && ScoreFigure.getGeometry(board).isFlipped());
		if (flipBottomAndTop) {
			position = fretCount - position + 1;
		}

		// draw bounds depending on the current offset
		var fretPosition = (int) ((position - 1) * spacing + ScoreFigure.getGeometry(board).getFretOffset(bounds).getValue());
		final int x, y;

		if (vertical && labels != null) {
			x = area.x + area.width - fretPosition - size.width / 2;
			y = area.y + 3 + offset * (size.height + 3); 
		} else {
			x = area.x + (ScoreFigure.getGeometry(board).isFlipped()? area.width + 3 : 3) + (ScoreFigure.getGeometry(board).isFlipped()? -offset - 1 : offset) * (labelSize + 6);
			y = area.y + area.height - fretPosition - size.height / 2; 
		}

		// draw the label
		layoutCache.drawAt(graphics, board.getFont(), ScoreFigure.getRenderer(board).getResourceManager(), x, y);
	}
}
