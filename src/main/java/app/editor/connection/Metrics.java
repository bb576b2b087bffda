/*
 * Each compute method reads the current bounds of the DiagramFigure and of its BoundsHelper, so it
 * gives meaningful values only after the diagram is laid out. A value stays in the instance until
 * the next compute, and copy takes a snapshot of all five. The axis used depends on the grid's
 * orientation: x distances when it is vertical or rotated, y distances otherwise.
 */
package app.editor.connection;

import app.chart.label.BoundsHelper;
import app.chart.label.DiagramFigure;
import app.chart.label.Offset;

import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Where the fretboard grid lies within its diagram figure: each compute method measures one
 * distance on the figure as it is laid out now and keeps it; the static readers give the kept value.
 */
public class Metrics {

	private Offset edgeOffset;

	private double nutOffset;

	private int bottomOffset;

	private int titleHeight;

	private int footerHeight;

	public Metrics copy() {
		final Metrics copy = new Metrics();
		// The Offset object is shared with the copy, not duplicated.
		copy.edgeOffset = edgeOffset;
		copy.nutOffset = nutOffset;
		copy.bottomOffset = bottomOffset;
		copy.titleHeight = titleHeight;
		copy.footerHeight = footerHeight;
		return copy;
	}

	/** Where the grid starts across the strings, and its extent across them. */
	public Offset computeEdgeOffset(final DiagramFigure chart) {
		final Rectangle grid = chart.getBoundsHelper().getBounds();
		final Rectangle bounds = chart.getBounds();
		// For example, with the chart at x 10 and the grid at x 40 with width 200, a vertical
		// layout gives an offset of 30 and an extent of 200.
		edgeOffset = chart.getBoundsHelper().isVertical(bounds)
				? new Offset(grid.x - bounds.x, grid.width)
				: new Offset(grid.y - bounds.y, grid.height);
		return edgeOffset;
	}

	/** The room before the nut, along the strings. */
	public double computeNutOffset(final DiagramFigure chart) {
		final BoundsHelper helper = chart.getBoundsHelper();
		// When rotated this is the gap from the chart's left edge to the grid's; otherwise it is
		// the gap from the chart's top to the grid's top.
		nutOffset = helper.isRotated() ? helper.getBounds().x - chart.getBounds().x
				: helper.getBounds().y - chart.getBounds().y;
		return nutOffset;
	}

	/** The room after the last fret, along the strings. */
	public int computeBottomOffset(final DiagramFigure chart) {
		final BoundsHelper helper = chart.getBoundsHelper();
		// For example, a chart whose bottom is at 300 around a grid whose bottom is at 260 leaves
		// 40 when not rotated.
		bottomOffset = helper.isRotated() ? chart.getBounds().right() - helper.getBounds().right()
				: chart.getBounds().bottom() - helper.getBounds().bottom();
		return bottomOffset;
	}

	/** The room above the grid: the leading margin's height. */
	public int computeTitleHeight(final DiagramFigure chart) {
		// Margin 0 is taken as the leading margin and margin 1 as the trailing one; only their
		// heights are kept, whatever the orientation.
		titleHeight = chart.getMargin(0).height;
		return titleHeight;
	}

	/** The room below the grid: the trailing margin's height. */
	public int computeFooterHeight(final DiagramFigure chart) {
		footerHeight = chart.getMargin(1).height;
		return footerHeight;
	}

	/**
	 * The static readers return the last computed value; before any compute they give null or
	 * zero.
	 */
	static Offset edgeOffset(final Metrics metrics) {
		return metrics.edgeOffset;
	}

	static double nutOffset(final Metrics metrics) {
		return metrics.nutOffset;
	}

	static int bottomOffset(final Metrics metrics) {
		return metrics.bottomOffset;
	}

	static int titleHeight(final Metrics metrics) {
		return metrics.titleHeight;
	}

	static int footerHeight(final Metrics metrics) {
		return metrics.footerHeight;
	}
}
