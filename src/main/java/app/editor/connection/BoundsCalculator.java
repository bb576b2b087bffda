/*
 * Computes the pixel bounds of a marker or capo figure from the fretboard helper of its container
 * part. The board rectangle, fret width and string spacing give one position across the strings
 * and one along the neck, and the board's orientation decides which of these becomes x and which
 * y. relocate applies these bounds, and the same object serves as anchor source by returning its
 * place as a marker cell.
 */
package app.editor.connection;

import app.chart.label.AxisLabel;
import app.chart.label.BoundsHelper;
import app.chart.label.FretLayout;
import app.chart.label.FretboardPlacement;
import app.core.model.CapoPropertySource;
import app.core.model.ConnectionModel2;
import app.model.ElementModel;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Places the figure of a note marker or capo at its place on the fretboard of a part: a marker
 * in the middle of its string lane and fret space (at the wire ending it when the fretboard places
 * markers by fret wires), a capo across its strings in its fret space.
 */
public class BoundsCalculator extends FretboardPlacement implements AnchorSource {

	/** Share of the smaller of fret space and string lane a marker fills. */
	private static final double MARKER_SHARE = 0.8;

	private final BoundsHelper grid;

	private final ElementModel place;

	public BoundsCalculator(final ContainerPart part, final ElementModel place) {
		super(part, place);
		this.grid = part.getBoundsHelper();
		this.place = place;
	}

	/** The cell of a placed note marker, which its label figure asks for. */
	@Override
	public ConnectionModel2 getAnchorPoint() {
		// The cast holds only for marker places; a capo place fails here.
		return (ConnectionModel2) place;
	}

	/** The placement used while a part is dragged: the same place. */
	public static BoundsCalculator adjust(final BoundsCalculator calculator) {
		return calculator;
	}

	@Override
	protected FretLayout createPlacement() {
		return new AxisLabel(this, getConfig());
	}

	@Override
	public void relocate(final IFigure figure) {
		figure.setBounds(computeBounds());
	}

	@Override
	public Rectangle computeBounds() {
		final PrecisionRectangle board = new PrecisionRectangle(grid.getBounds());
		final double fretWidth = grid.getFretWidth(board);
		final double lane = grid.getStringSpacing(board);
		final double size;
		final double across;
		final double extentAcross;
		if (place instanceof CapoPropertySource) {
			final CapoPropertySource capo = (CapoPropertySource) place;
			// A full-row capo covers lanes 0 to getFretCount minus one; otherwise the lanes of its
			// first and last columns are used, and laneOf may give these in either order.
			final int first = capo.isFullRow() ? 0 : laneOf(capo.getFirstColumn());
			final int last = capo.isFullRow() ? grid.getFretCount() - 1 : laneOf(capo.getFirstColumn() + capo.getExtent(0) - 1);
			// Centre across the covered lanes: first 1, last 3 and spacing 10 give (1 + 3 + 1) *
			// 10 / 2 = 25, midway between 10 and 40.
			across = (Math.min(first, last) + Math.max(first, last) + 1) * lane / 2;
			// The same lanes give a width across of 3 * 10 = 30.
			extentAcross = (Math.abs(last - first) + 1) * lane;
			// A capo is half as thick along the neck as a marker's share of a fret: a fret width
			// of 30 gives 30 * 0.8 / 2 = 12.
			size = fretWidth * MARKER_SHARE / 2;
		} else {
			final int column = place instanceof ConnectionModel2 ? ((ConnectionModel2) place).getColumn() : 0;
			// The middle of the lane: lane 2 with spacing 10 gives 25.
			across = (laneOf(column) + 0.5) * lane;
			// A marker is a square fitted to the smaller dimension: fret width 30 and spacing 10
			// give 10 * 0.8 = 8.
			size = Math.min(fretWidth, lane) * MARKER_SHARE;
			extentAcross = size;
		}
		// placed by fret wires, a marker moves up to the wire that ends its fret, less half the wire
		final double along = alongOf(board, place.row, fretWidth, !(place instanceof CapoPropertySource) && getStyle().isShifted()
				? (fretWidth - size - grid.getBorderWidth()) / 2 : 0);
		final PrecisionRectangle r = new PrecisionRectangle();
		if (grid.isVertical()) {
			// Vertical boards run the neck along y, so across becomes x; the figure is centred on
			// both points by subtracting half of each extent.
			r.preciseX = board.preciseX + across - extentAcross / 2;
			r.preciseY = board.preciseY + along - size / 2;
			r.preciseWidth = extentAcross;
			r.preciseHeight = size;
		} else {
			// Horizontal boards swap the roles: along becomes x and the figure is size wide.
			r.preciseX = board.preciseX + along - size / 2;
			r.preciseY = board.preciseY + across - extentAcross / 2;
			r.preciseWidth = size;
			r.preciseHeight = extentAcross;
		}
		// The integer fields are set from the precise values, so callers that read plain Rectangle
		// fields see the new bounds.
		r.updateInts();
		return r;
	}

	/** The middle of the fret space of a row along the neck, moved towards its end wire; row 0 lies before the first wire. */
	private double alongOf(final PrecisionRectangle board, final int row, final double fretWidth, final double towardsEnd) {
		// Row 0 maps to space -1, half a fret before the start of the board; any other row counts
		// from the first fret shown, so row 5 with first fret 3 lies in space 2.
		final int space = row == 0 ? -1 : row - grid.getFirstFret();
		// With fret width 30, space 2 has its middle at 75; a marker of size 8 on a border of 2 is
		// moved by (30 - 8 - 2) / 2 = 10 to 85, so its far edge is at 89, one short of the wire at
		// 90.
		final double middle = (space + 0.5) * fretWidth + towardsEnd;
		// When the helper is shifted, the distance is measured back from the far end of the board.
		return grid.isShifted() ? grid.measure(board) - middle : middle;
	}

	/** The lane a string is drawn in: the highest string first unless the order is reversed. */
	private int laneOf(final int column) {
		// Vertical boards draw the highest string first only when inverted, horizontal ones only
		// when not inverted.
		final boolean highestFirst = grid.isVertical() ? grid.isInverted() : !grid.isInverted();
		// Otherwise the lanes are mirrored: with a count of 6, column 0 goes to lane 5.
		return highestFirst ? column : grid.getFretCount() - 1 - column;
	}
}
