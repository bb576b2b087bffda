package app.chart.label;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Measures the extent of the laid-out labels.
 */
class LabelSizer extends LabelLayout {
	final ScoreFigure board;
	/** The maximum extent (height or width). */
	private int maxExtent;
	/** The maximum label level index. */
	private int maxLevel;
	private final ScoreFigure figure;

	public LabelSizer(ScoreFigure fretboard,
			ScoreFigure figure) {
		super(fretboard);
		this.board = fretboard;
		this.figure = figure;
	}

	@Override
	public LabelSizer layout() {
		maxLevel = maxExtent = 0;
		super.layout();
		return this;
	}

	@Override
	protected void paintLabel(int offset, double position, LabelRenderer layoutCache, Dimension size) {
		maxLevel = Math.max(offset, maxLevel);
		final int extent;
		if (vertical)
			extent = size.height;
		else
			extent = size.width;
		maxExtent = Math.max(extent, maxExtent);
	}

	/**
	 * Returns the extent of the fret label pane for horizontal or
	 * vertical orientation.
	 */
	public int getFretLabelExtent() {
		return maxExtent;
	}

	/** 
     * Returns the extent of the string label pane.
     */
	public int getStringLabelExtent() {
		if (maxExtent == 0)
			return getFigureExtent();
		else
			return Math.max(1, (maxExtent + (vertical? 3 : 6)) * (maxLevel + 1));
	}

	/**
	 * Returns the extent of the figure in label direction.
	 *
	 * @return the diagram extent
	 */
	private int getFigureExtent() {
		var bounds = this.figure.getBounds();
		if (ScoreFigure.hasFlagChangedFor(board))
			bounds = new Rectangle(board.getLocation(), new Dimension(bounds.height, bounds.width));
		final int size;
		if (vertical)
			size = bounds.height;
		else
			size = bounds.width;
		return size;
	}
}
