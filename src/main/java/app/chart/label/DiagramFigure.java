/*
 * Holds a BoundsHelper child and places it in its client area, less leading and trailing margins.
 * Changes that may move the fretboard (margins, minimum size, a new size of this figure) set the
 * pending flag and revalidate. applyLayout then clears the flag and computes the new fretboard
 * bounds. When those bounds differ, it sets them and marks the figure dirty until refresh repaints
 * the diagram. The static helpers expose this state to package code such as the
 * LayoutCheckListener added in the constructor.
 */
package app.chart.label;

import java.util.Iterator;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.handles.HandleBounds;

/**
 * A fretboard diagram: the fretboard figure inside margins, with the figures beside it (fret
 * number ruler, tuning labels). Layout is requested with {@link #updateLayout()} and carried out
 * when the figure is next laid out.
 */
public class DiagramFigure extends Figure implements HandleBounds {

	/** Whether a layout has been requested and not yet carried out. */
	public static class PendingState {
		private boolean set;

		public boolean isSet() {
			return set;
		}
	}

	private final BoundsHelper boundsHelper;

	private final PendingState pending = new PendingState();

	private boolean dirty;

	/** Leading (left, top) and trailing (right, bottom) margins around the fretboard. */
	private final Dimension[] margins = { new Dimension(), new Dimension() };

	private final Dimension[] defaultMargins = { new Dimension(), new Dimension() };

	private Dimension minSize = new Dimension();

	public DiagramFigure() {
		boundsHelper = new BoundsHelper();
		add(boundsHelper);
		addLayoutListener(new LayoutCheckListener(this));
	}

	public BoundsHelper getBoundsHelper() {
		return boundsHelper;
	}

	/** The fretboard figure's bounds: handles and alignment go by the fretboard, not its margins. */
	public Rectangle getHandleBounds() {
		return boundsHelper.getBounds();
	}

	/** The margin on side {@code index} (0 leading, 1 trailing). */
	public Dimension getMargin(int index) {
		// Margins are returned and stored as copies, so a caller's Dimension can change later
		// without affecting the layout.
		return margins[index].getCopy();
	}

	public void setMargin(int index, Dimension margin) {
		margins[index] = margin.getCopy();
		updateLayout();
	}

	/** The margin on side {@code index} the diagram was made with. */
	public Dimension getDefaultMargin(int index) {
		return defaultMargins[index].getCopy();
	}

	public Dimension getMinSize() {
		return minSize.getCopy();
	}

	public void setMinSize(Dimension size) {
		minSize = size.getCopy();
		updateLayout();
	}

	/** The size with every figure beside the fretboard shown. */
	public Dimension getMaxSize() {
		// getMinSize returns a copy, so expanding it leaves minSize as it was. For a minimum of
		// 100x80, a ruler of 20x0 and tuning of 0x15, the result is 120x95.
		return getMinSize().expand(getRulerSize()).expand(getTuningSize());
	}

	/** The room the fret number ruler takes, or none without a ruler. */
	public Dimension getRulerSize() {
		return sizeOfChild(FretboardRulerFigure.class);
	}

	/** The room the tuning labels take, or none without them. */
	public Dimension getTuningSize() {
		return sizeOfChild(StringLabelFigure.class);
	}

	private Dimension sizeOfChild(Class type) {
		// Only the first visible child of the type counts; a hidden one takes no room.
		for (Iterator it = getChildren().iterator(); it.hasNext();) {
			IFigure child = (IFigure) it.next();
			if (type.isInstance(child) && child.isVisible()) {
				return child.getPreferredSize().getCopy();
			}
		}
		return new Dimension();
	}

	@Override
	public void setBounds(Rectangle rect) {
		// A pure move needs no new layout, because draw2d translates the children along with the
		// figure.
		if (!rect.getSize().equals(getSize())) {
			pending.set = true;
		}
		super.setBounds(rect);
	}

	/** Asks for the fretboard to be placed again at the next layout. */
	public void updateLayout() {
		pending.set = true;
		revalidate();
	}

	/** The size of a fretboard figure. */
	public static Dimension sizeOf(BoundsHelper helper) {
		return helper.getSize().getCopy();
	}

	static PendingState getPendingState(DiagramFigure figure) {
		return figure.pending;
	}

	/**
	 * Places the fretboard in the client area less the margins.
	 *
	 * @return whether the fretboard's bounds changed
	 */
	static boolean applyLayout(DiagramFigure figure, IFigure diagram) {
		// The flag is cleared first, so the request is consumed even when the fretboard stays
		// where it was.
		figure.pending.set = false;
		Rectangle area = figure.getClientArea().getCopy();
		// Example: a client area at 0,0 of 300x200 with margins 20x10 and 30x15 gives the
		// fretboard 20,10 at 250x175.
		area.x += figure.margins[0].width;
		area.y += figure.margins[0].height;
		area.width -= figure.margins[0].width + figure.margins[1].width;
		area.height -= figure.margins[0].height + figure.margins[1].height;
		// Unchanged bounds return false and leave dirty as it was, so no repaint is asked for.
		if (area.equals(figure.boundsHelper.getBounds())) {
			return false;
		}
		figure.boundsHelper.setBounds(area);
		figure.dirty = true;
		return true;
	}

	static boolean isDirty(DiagramFigure figure) {
		return figure.dirty;
	}

	/** Repaints the diagram after its fretboard moved. */
	static void refresh(DiagramFigure figure, IFigure diagram) {
		figure.dirty = false;
		diagram.repaint();
	}

	static boolean isHostTransparent(DiagramFigure figure) {
		return !figure.isOpaque();
	}
}
