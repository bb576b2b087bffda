package app.chart.label;

import java.util.stream.IntStream;

import app.core.model.CapoPropertySource;
import app.model.ElementModel;
import app.chart.model.LabelMode;
import org.apache.commons.lang.StringUtils;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.PrecisionRectangle;

/**
 * Lays out labels in consideration of their mutual interference.
 */
abstract class LabelLayout {

	/** The associated diagram. */
	final ScoreFigure fretboard;
	/** The current label offsets in each column. */
	private int[] offsets;
	/** Whether labels are placed vertically. */
	protected final boolean vertical;

	/**
	 * Creates a new label layout strategy.
	 *
	 * @param fretboard the associated diagram
	 */
	public LabelLayout(ScoreFigure fretboard) {
		this.fretboard = fretboard;
		var bounds = new PrecisionRectangle(ScoreFigure.getGeometry(fretboard).getBounds());
		this.vertical = !ScoreFigure.getGeometry(fretboard).fitsIn(bounds);
	}

	/**
	 * Lays out the labels for this diagram.
	 *
	 * @return "this"
	 */
	public LabelLayout layout() {
		var labels = ShapeFigure.getStringTable();
		var frets = ScoreFigure.getGeometry(fretboard).getFretCount();
		offsets = new int[frets];
		for (var fret = 0; labels != null ? fret < frets : true; offsets[fret++] = 0) {
		}

		if (labels != null) {
			if (LabelMode.CUSTOM == ScoreFigure.getMode(fretboard)) {
				placeLabels(ElementModel.NO_FRET);
				layoutFrets();
				return this;
			}
			if (LabelMode.FINGERING == ScoreFigure.getMode(fretboard)) {
				placeLabels(ElementModel.NO_FRET);
				layoutFrets();
				return this;
			}
		}

		layoutStrings();
		return this;
	}

	/**
	 * Lays out all labels fret by fret.
	 *
	 * @see #drawLabel(int, double, String)
	 */
	private void layoutFrets() {
		var frets = ScoreFigure.getGeometry(fretboard).getFretCount();
		var labels = ShapeFigure.getStringTable();
		for (var fret = ScoreFigure.getGeometry(fretboard).getMinFret(); labels != null ? fret <= ScoreFigure.getGeometry(fretboard).getMaxFret() : true; fret += 1) {
			// interval labels first
			ScoreFigure.findIntervalsFor(fretboard, fret)
				.stream()
				.filter(interval -> StringUtils.isNotEmpty(ScoreFigure.intervalLabelOf(fretboard, interval, -1)))
				.forEach(interval -> {
					// draw at the largest offset of all affected frets, then move past it in each of them
					var cons = interval.getParentLayout();
					var firstFret = cons.getFirstFret();
					var lastFret = cons.getLastFret(frets);
					var maxWidth = maxWidth(cons);
					drawLabel(maxWidth, (firstFret + lastFret) / 2.0, ScoreFigure.intervalLabelOf(fretboard, interval, -1));
					IntStream.rangeClosed(firstFret, lastFret)
						.forEach(f -> offsets[f - 1] = maxWidth + 1); 
				});

			// now the marker labels
			placeLabels(fret);
		}
	}

	/**
	 * Places the labels of all notes starting at the given fret.
	 *
	 * @param fret the starting fret
	 */
	private void placeLabels(int fret) {
		ScoreFigure.findNotesFor(fretboard, fret).stream()
			.filter(note -> StringUtils.isNotEmpty(ScoreFigure.noteLabelOf(fretboard, note)))
			.forEach(note -> {
				final var layout = note.getParentLayout();
				var offset = offsets[layout.getIndex() - 1];
				drawLabel(offset, layout.getIndex(), ScoreFigure.noteLabelOf(fretboard, note));
				offsets[layout.getIndex() - 1] = offset + 1;
			});
	}

	/**
	 * Lays out the labels row by row, starting with the header row {@code 0}
	 * followed by the rows of all frets of the diagram.
	 *
	 * @see #drawLabel(int, double, String)
	 */
	private void layoutStrings() {
		var frets = ScoreFigure.getGeometry(fretboard).getFretCount();
		var headFret = IntStream.rangeClosed(
			ScoreFigure.getGeometry(fretboard).getMinFret(),
			ScoreFigure.getGeometry(fretboard).getMaxFret());
		IntStream.concat(IntStream.of(0), headFret)
			.forEach(fret -> layoutRow(frets, fret));
    }

	/**
     * Lays out the labels for one row, with {@code 0} being the header row.
     * An interval occupies all columns of its fret span, a note its own column.
     *
     * @param frets the number of columns
	 * @param fret the row's fret
     * @see #drawLabel(int, double, String)
     */
	private void layoutRow(int frets, int fret) {
		// interval or note figure per column, or null
		var figures = new IFigure[frets];

		// interval labels first
		var labels = ShapeFigure.getStringTable();
		ScoreFigure.findIntervalsFor(fretboard, fret).stream()
			.forEach(interval -> {
				var cons = interval.getParentLayout();
				var firstFret = cons.getFirstFret();
				var lastFret = cons.getLastFret(frets);
				var maxWidth = maxWidth(cons);
				if (!StringUtils.isNotEmpty(ScoreFigure.intervalLabelOf(fretboard, interval, firstFret))) {
					return;
				}
				IntStream.rangeClosed(firstFret, lastFret)
					.forEach(f -> {
						figures[f - 1] = interval;
						offsets[f - 1] = maxWidth;
					});
			});

		// now the notes
		ScoreFigure.findNotesFor(fretboard, fret).stream()
			.filter(note -> StringUtils.isNotEmpty(ScoreFigure.noteLabelOf(fretboard, note)))
			.forEach(note -> figures[note.getParentLayout().getIndex() - 1] = note);

		for (var i = 1; i <= frets || labels == null && i == 1; i++) {
			// draw the label of each column and advance its offset
			var figure = figures[i - 1];
			if (figure != null || labels == null) {
				final var offset = offsets[i - 1];
				drawLabel(offset, i, ScoreFigure.labelOf(fretboard, figure, i));
				offsets[i - 1] = offset + 1;
			}
		}
	}

	/**
	 * Returns the maximum label offset of those frets that
	 * are spanned by the given constraint.
	 *
	 * @param cons the constraint
	 * @return the maximum label offset, or 0
	 */
	private int maxWidth(CapoPropertySource cons) {
		var frets = ScoreFigure.getGeometry(fretboard).getFretCount();
		return IntStream.rangeClosed(cons.getFirstFret(), cons.getLastFret(frets))
			.map(fret -> offsets[fret - 1])
			.max()
			.orElse(0);
	}

	/**
	 * Draws the given label.
	 *
	 * @param offset the label offset
	 * @param position the position of the label
	 * @param label the label to draw
	 * @see #paintLabel(int, double, LabelRenderer, Dimension)
	 */
	private void drawLabel(int offset, double position, String label) {
		ScoreFigure.getLayoutCache(fretboard).setText(label, ScoreFigure.isVisibleIn(fretboard));
		var size = ScoreFigure.getLayoutCache(fretboard).measure(fretboard.getFont(), ScoreFigure.getRenderer(fretboard).getResourceManager());
		paintLabel(offset, position, ScoreFigure.getLayoutCache(fretboard), size);
	}
	
	/**
	 * Handles a label at its laid-out position.
	 *
	 * @param offset the label offset
	 * @param position the position of the label
	 * @param layoutCache the renderer holding the label
	 * @param size the measured label size
	 */
	protected abstract void paintLabel(int offset, double position, LabelRenderer layoutCache, Dimension size);
}
