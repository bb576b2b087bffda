/*
 * Lays out tablature text labels as stacked rows within each string column, then hands each label
 * to a subclass to paint. The counts array holds, for each column, the row index the next label
 * there will take; it is rebuilt by every layout call and updated by the placement methods as they
 * go. Depending on the fingering mode, layout places labels and spanning notes fret by fret, or
 * places all frets including row 0. Each placed label is measured through the model's shared
 * renderer before paintLabel receives its row index, horizontal position and size.
 */
package app.figure.text;

import java.util.stream.IntStream;

import app.model.ConnectionModelItem;
import app.model.FingeringMode;
import app.model.FretSpan;
import app.model.LabelPosition;
import org.apache.commons.lang.StringUtils;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.PrecisionRectangle;

/**
 * <p>
 * Layout manager for tablature figures.
 * 
 */
abstract class TabLayoutBase {

	final TabModel model;
	/**
	 * Zero-based per column, so model column c maps to counts[c - 1]; sized in layout, so
	 * placement methods must not run before it.
	 */
	private int[] counts;
	protected final boolean clipped;
	
	// ===========================================
	
	/**
	 * Constructor.
	 * 
	 * @param model the tablature model
	 */
	public TabLayoutBase(TabModel model) {
		this.model = model;
		PrecisionRectangle bounds = new PrecisionRectangle(TabModel.getFretboard(model).getBounds());
		clipped = !TabModel.getFretboard(model).containsBounds(bounds);
	}
	
	/**
	 * Performs layout and returns the object. 
	 * 
	 * @return this layout
	 */
	public TabLayoutBase layout() {
		final int columns = TabModel.getFretboard(model).getStringCount();
		counts = new int[columns];
		// Resets every column to row 0 so a repeated layout call starts from an empty stack.
		for (int i = 0; i < columns; i++) counts[i] = 0;
		if (FingeringMode.CUSTOM == TabModel.getFingeringMode(model) || FingeringMode.FINGERING == TabModel.getFingeringMode(model)) {
			placeLabels(LabelPosition.DEFAULT_ROW);
			placeNotes();
		} else {
			placeAllFrets();
		}
		return this;
	}
	
	// ===========================================
	
	private void placeNotes() {
		int columns = TabModel.getFretboard(model).getStringCount();
		for (int y = TabModel.getFretboard(model).getFirstFret(); y <= TabModel.getFretboard(model).getLastFret(); y++) {
			// A label index of -1 is passed here, unlike placeFrets which asks for the label at a
			// specific column.
			TabModel.getConnections(model, y).stream().filter((figure) -> StringUtils.isNotEmpty(TabModel.getLabel(model, figure, -1)))
			.forEach((element) -> {
				ConnectionFigure2 figure = (ConnectionFigure2)element;
				final FretSpan span = figure.getSpan();
				final int left = span.getLeft();
				final int right = span.getRight(columns);
				// The spanned label takes the highest row in use across its columns, so it never
				// overlaps any of them; e.g. counts for columns 2..4 of 0, 2, 1 give row 2 at x =
				// 3.0, and all three columns become 3.
				final int count = measureColumn(span);
				drawText(count, (left + right) / 2.0, TabModel.getLabel(model, figure, -1));
				IntStream.rangeClosed(left, right).forEach((x) -> {
					counts[x - 1] = count + 1;
				});
			});
			// Column labels for this fret follow the spanning notes, so they stack after them.
			placeLabels(y);
		}
	}
	
	// ===========================================
	
	private void placeLabels(int y) {
		TabModel.getItems(model, y).stream().filter((item) ->  {
			return StringUtils.isNotEmpty(TabModel.getLabel(model, item));
		}).forEach((item) -> {
			ConnectionModelItem p = item.getModelItem();
			int count = counts[p.getColumn() - 1];
			drawText(count, p.getColumn(), TabModel.getLabel(model, item));
			counts[p.getColumn() - 1] = count + 1;
		});
	}
	
	// ===========================================
	
	private void placeAllFrets() {
		int columns = TabModel.getFretboard(model).getStringCount();
		IntStream frets = IntStream.rangeClosed(TabModel.getFretboard(model).getFirstFret(), 
				TabModel.getFretboard(model).getLastFret());
		// Row 0 is visited before the fretboard's first through last frets.
		IntStream rows = IntStream.concat(IntStream.of(0), frets);
		rows.forEach((int y) -> placeFrets(columns, y));
	}
	
	// ===========================================
	
	private void placeFrets(int columns, int y) {
		NoteShape[] shapes = new NoteShape[columns];
		TabModel.getConnections(model, y).stream().forEach((element) -> {
			ConnectionFigure2 figure = (ConnectionFigure2)element;
			final FretSpan span = figure.getSpan();
			final int left = span.getLeft();
			final int right = span.getRight(columns);
			// Measured before the empty-label check, so skipped figures leave counts unchanged.
			final int count = measureColumn(span);
			if (!StringUtils.isNotEmpty(TabModel.getLabel(model, figure, left))) return;
			IntStream.rangeClosed(left, right).forEach((i) -> {
				shapes[i - 1] = figure;
				// Aligns every spanned column to the same row so the per-column labels of one
				// figure line up.
				counts[i - 1] = count;
			});
			
		});
		TabModel.getItems(model, y).stream().filter((item) -> {
			return StringUtils.isNotEmpty(TabModel.getLabel(model, item));
		}).forEach((item) -> {
			int x = item.getModelItem().getColumn() - 1;
			// A labelled item overrides any connection figure in the same column for this fret.
			shapes[x] = item;
		});
		for (int i = 1; i <= columns; i++) {
			NoteShape s = shapes[i - 1];
			if (null == s) continue;
			int count = counts[i - 1];
			// Unlike placeNotes, a connection is drawn once per spanned column, at that column's
			// own position.
			drawText(count, i, TabModel.getLabel(model, s, i));
			counts[i - 1] = count + 1;
		}
	}
	
	// ===========================================
	
	private int measureColumn(FretSpan span) {
		int right = TabModel.getFretboard(model).getStringCount();
		return IntStream.rangeClosed(span.getLeft(), 
				span.getRight(right)).map((int x) -> {
			return counts[x - 1];
		}).max().orElse(0);
	}
	
	// ===========================================
	
	private void drawText(int i, double x, String s) {
		// Text must be set on the shared renderer before it is measured, or the size would belong
		// to the previous label.
		TabModel.getRenderer(model).setText(s, TabModel.getTextStyle(model));
		Dimension size = TabModel.getRenderer(model).measure(model.getFont(), TabModel.getTextLayout(model).getMaxWidth());
		paintLabel(i, x, TabModel.getRenderer(model), size);
	}
	
	// ===========================================
	
	protected abstract void paintLabel(int i, double x, StyledTextRenderer renderer, Dimension size);
	
}
