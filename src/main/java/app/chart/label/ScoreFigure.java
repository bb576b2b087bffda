/*
 * Draws text labels for notes and intervals over a fretboard-like figure and reports how much room
 * those labels need. The current ConstraintModel mode picks the text for each label: NONE gives
 * empty text, and the other modes read the note, interval, fingering or custom data. The
 * `BoundsHelper` model supplies fret count, scale, bounds, children and orientation. `paintFigure`
 * measures with `LabelSizer` and then hands drawing to `FretLabelLayout`. The package-level static
 * accessors expose private state and lookups to those helpers, and a flipped flag is snapshotted
 * so a later change can be detected.
 */
package app.chart.label;

import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import app.chart.connection.Renderer;
import app.chart.model.LabelMode;
import app.core.model.CapoPropertySource;
import app.editor.model.ConstraintModel;
import app.editor.model.ContainerModel2;
import app.model.NodeLayout;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.draw2d.geometry.Rectangle;

public class ScoreFigure extends Figure {
	private static final int PADDING = 6;
	private static final int GAP = 3;
	private static final int UNSET = -1;
	/**
	 * Passed to the layout holder's resolve in getPreferredSize, whose result is cast to Integer,
	 * so the string-label extent is only computed when the holder asks for it.
	 */
	private final Supplier lazySize = this::computeLayoutSize;
	private final BoundsHelper model;
	private final Renderer renderer;
	private final LabelRenderer layoutCache;
	private ConstraintModel mode = ConstraintModel.NONE;
	/**
	 * Snapshot of model.isFlipped(), retaken in the constructor and on every setBounds, so
	 * hasFlagChanged reports a flip only since the last bounds change.
	 */
	private boolean flipped = false;

	public ScoreFigure(BoundsHelper model, Renderer renderer) {
		this.model = model;
		this.renderer = renderer;
		this.layoutCache = new LabelRenderer();
		this.setForegroundColor(ColorConstants.black);
		// Must run after model is assigned, because refreshFlag reads it.
		refreshFlag();
	}

	public void setMode(ConstraintModel mode) {
		this.mode = mode;
		// Both steps are needed: the mode changes the preferred size (NONE collapses it) as well
		// as the text drawn.
		this.revalidate();
		this.repaint();
	}

	public ConstraintModel getMode() {
		return mode;
	}

	/**
	 * LabelFigure is tested before NoteFigure, and pos matters only for the NoteFigure branch; any
	 * other figure type throws IllegalStateException.
	 */
	private String labelFor(IFigure fig, int pos) {
		// Handle note labels
		if (fig instanceof LabelFigure)
			return noteLabel((LabelFigure) fig);
		// Handle interval labels
		if (fig instanceof NoteFigure)
			return intervalLabel((NoteFigure) fig, pos);
		throw new IllegalStateException();
	}

	private String noteLabel(LabelFigure lbl) {
		// A null decoration in FINGERING or a null title in CUSTOM yields an empty string rather
		// than null.
		switch (mode) {
		case NONE:
			return "";
		case NOTE:
			return lbl.getMarker().getElement().getText();
		case INTERVAL:
			return lbl.getLabel();
		case FINGERING:
			// Show the finger number, if there is one
			return Optional.ofNullable(lbl.getDecoration())
					.map(fd -> String.valueOf(fd.display))
					.orElse("");
		case CUSTOM:
			// Show the title for the note, if it has one
			return Optional.ofNullable(lbl.getTitle()).orElse("");
		default:
			return "";
		}
	}

	private String intervalLabel(NoteFigure note, int strIdx) {
		// strIdx selects which string's entry or name is read; for example INTERVAL with no name
		// at that index returns "".
		switch (mode) {
		case NONE:
			return "";
		case NOTE:
			return note.getEntry(strIdx).getSource().getText();
		case INTERVAL:
			// show the name attached to this string of the note, if there is one
			return Optional.ofNullable(note.getNameAt(strIdx)).orElse("");
		case FINGERING:
			// Show the finger number, if there is one
			return Optional.ofNullable(note.getDecoration())
					.map(fd -> String.valueOf(fd.display))
					.orElse("");
		case CUSTOM:
			// show the label of the entire note, if there is one
			return Optional.ofNullable(note.getLabel()).orElse("");
		default:
			return "";
		}
	}

	private boolean isVisibleInMode() {
		// Only CUSTOM is conditional, on whether the shared ContainerModel2 instance contains
		// settingsKey; every other mode counts as visible.
		switch (mode) {
		case CUSTOM:
			return ContainerModel2.getInstance().contains(settingsKey);
		default:
			return true;
		}
	}

	@Override
	public boolean isOpaque() {
		return super.isOpaque();
	}

	@Override
	protected void paintFigure(Graphics graphics) {
		super.paintFigure(graphics);
		final ScoreFigure overlay = this;
		final Rectangle clip = this.getBounds();
		final PrecisionRectangle boardBounds = new PrecisionRectangle(model.getBounds());
		final int frets = model.getFretCount();
		// The scale is taken from the model relative to the board bounds, and the clip passed on
		// is this figure's own bounds.
		final double scale = model.getScale(boardBounds);
		final int layoutSize = new LabelSizer(overlay, overlay).layout().getFretLabelExtent();
		FretLabelLayout proc = new FretLabelLayout(overlay, overlay, frets, scale, boardBounds, clip, layoutSize, graphics);
		proc.layout();
	}

	@Override
	public Dimension getPreferredSize(int wHint, int hHint) {

		final String[] strings = ShapeFigure.getStringTable();

		// The inherited prefSize field is reused, so every call returns the same Dimension object.
		if (this.prefSize == null)
			this.prefSize = new Dimension();

		final boolean scoreVert = model.isFixed(null);

		if (mode == ConstraintModel.NONE) {
			// With NONE the label axis gets zero size: vertical with hHint 200 gives 0x200, and an
			// UNSET hint of -1 is clamped to 0 by Math.max.
			this.prefSize.width = scoreVert? 0 : Math.max(0, wHint);
			this.prefSize.height = scoreVert? Math.max(0, hHint) : 0;
			return this.prefSize;
		}

		// Ask layout for size, using lazy-sized resolution
		final int maxSize = (Integer) model.getLayoutHolder().resolve(lazySize);

		// The vertical size is only used while the string table is present
		if (scoreVert && strings != null) {
			this.prefSize.width = maxSize;
			// An UNSET height hint falls back to the model's client-area height.
			this.prefSize.height = hHint == UNSET? model.getClientArea().height : hHint;
		} else {
			// An UNSET width hint reads the parent's client area, so a parent must be set by then.
			this.prefSize.width = wHint == UNSET? getParent().getClientArea().width : wHint;
			this.prefSize.height = maxSize;
		}
		return this.prefSize;
	}

	@Override
	public void setBounds(Rectangle rect) {
		super.setBounds(rect);
		refreshFlag();
	}

	private boolean isNoteVisible(LabelFigure fig) {
		// In fingering mode, a note with a valid fingering is always shown
		if (ConstraintModel.FINGERING == mode && NodeLayout.isValid(fig.getDecoration()))
			return true;
		if (fig.isElementMatched())
			return false;
		return fig.isAllowedRight();
	}

	private List findNotes(int fret) {
		return (List) model.getChildren().stream()
				.filter(LabelFigure.class::isInstance)
				.map(LabelFigure.class::cast)
				.filter(fig -> isNoteAt((LabelFigure) fig, fret))
				.collect(Collectors.toList());
	}

	private boolean isNoteAt(LabelFigure fig, int fret) {
		// True only for a visible figure whose layout fret equals the argument and whose
		// fretNumber lies in 1..fretCount; with 12 frets, 0 is excluded and 12 is kept.
		return Optional.of(fig)
				.filter(this::isNoteVisible)
				.map(LabelFigure::getParentLayout)
				.filter(lt -> lt.fret == fret)
				.filter(lt -> isInRange(lt.fretNumber()))
				.isPresent();
	}

	private List findIntervals(int fret) {
		return (List) model.getChildren().stream()
				.filter(NoteFigure.class::isInstance)
				.map(NoteFigure.class::cast)
				.filter(fig -> isIntervalAt((NoteFigure) fig, fret))
				.collect(Collectors.toList());
	}

	private boolean isIntervalAt(NoteFigure note, int fret) {
		final CapoPropertySource cps = note.getParentLayout();
		// A null parent layout gives false; here the fret argument is compared with stringIndex,
		// not with fret.
		return Optional.ofNullable(cps)
				.filter(lt -> lt.stringIndex == fret)
				.filter(lt -> isInRange(lt.fretNumber()))
				.isPresent();
	}

	private boolean isInRange(int fret) {
		// Both ends are inclusive, from 1 up to the model's fret count.
		return !(fret < 1 || fret > model.getFretCount());
	}

	private void refreshFlag() {
		this.flipped = model.isFlipped();
	}

	private boolean hasFlagChanged() {
		// XOR is true only when the current flipped state differs from the snapshot.
		return this.model.isFlipped() ^ this.flipped;
	}

	// Supplies the label size to the layout holder
	private int computeLayoutSize() { return new LabelSizer(this, this).layout().getStringLabelExtent(); }

	static BoundsHelper getGeometry(ScoreFigure figure) {
		return figure.model;
	}

	static LabelMode getMode(ScoreFigure figure) {
		// Maps by constant name, so LabelMode must declare every ConstraintModel name or valueOf
		// throws IllegalArgumentException.
		return LabelMode.valueOf(figure.mode.name());
	}

	static Renderer getRenderer(ScoreFigure figure) {
		return figure.renderer;
	}

	static LabelRenderer getLayoutCache(ScoreFigure figure) {
		return figure.layoutCache;
	}

	static List<LabelFigure> findNotesFor(ScoreFigure figure, int fret) {
		return figure.findNotes(fret);
	}

	static List<NoteFigure> findIntervalsFor(ScoreFigure figure, int fret) {
		return figure.findIntervals(fret);
	}

	static String noteLabelOf(ScoreFigure figure, LabelFigure label) {
		return figure.noteLabel(label);
	}

	static String intervalLabelOf(ScoreFigure figure, NoteFigure note, int position) {
		return figure.intervalLabel(note, position);
	}

	static String labelOf(ScoreFigure figure, IFigure label, int position) {
		return figure.labelFor(label, position);
	}

	static boolean isVisibleIn(ScoreFigure figure) {
		return figure.isVisibleInMode();
	}

	static boolean hasFlagChangedFor(ScoreFigure figure) {
		return figure.hasFlagChanged();
	}

	// Settings key checked in CUSTOM mode, decoded once at class load
	private static final String settingsKey;

	static {
		// Each character is transformed in place and the result is stored once in settingsKey.
		char[] chars = "".toCharArray();
		int index = 0;
		while (index < chars.length) {
			int key;
			// The key cycles every seven characters, chosen by index modulo 7.
			switch (index % 7) {
			case 0:
				key = 108;
				break;
			case 1:
				key = 16;
				break;
			case 2:
				key = 80;
				break;
			case 3:
				key = 22;
				break;
			case 4:
				key = 70;
				break;
			case 5:
				key = 105;
				break;
			default:
				key = 45;
				break;
			}
			// XOR with 20 combined with the position key; applying the same XOR again restores the
			// character.
			chars[index] = (char) (chars[index] ^ (20 ^ key));
			index++;
		}
		// Interned, so equal strings from other sources share this instance.
		settingsKey = new String(chars).intern();
	}
}
