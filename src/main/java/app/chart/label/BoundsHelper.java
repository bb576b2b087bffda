/*
 * Draws a fretboard of wires and strings inside its bounds and converts between pixel positions
 * and note or capo places. It also serves as the container whose marker and capo children
 * PlacementLayout positions. Every geometric query derives lengths from given bounds by division.
 * A fret space is the neck length over fretCount, and a string lane is the cross length over
 * stringCount, so both counts must be positive. Point queries go through alongOf, columnAt and
 * rowAt, which clamp to the shown strings and frets.
 */
package app.chart.label;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import org.eclipse.draw2d.AbstractLayout;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.draw2d.geometry.Rectangle;

import app.core.model.CapoPropertySource;
import app.core.model.ConnectionModel2;

/**
 * The fretboard figure: draws the fret wires and strings and answers where frets and strings lie
 * within given bounds. The neck runs along x on a horizontal board and along y on a vertical one;
 * the strings lie across it, one lane each, drawn at the lane centres. Fret wire 0 is the upper
 * wire of the first shown fret; a mirrored (left-handed) horizontal board counts its wires from the right.
 * Positions along the neck ({@link #getFretPosition}) are absolute coordinates; positions across it
 * are relative to the bounds. Following the layouts that place markers and labels, "fret spacing",
 * "scale" and "fret count" name the string spacing and the number of strings (label columns).
 */
public class BoundsHelper extends Figure {

	/** The number of fret spaces shown. */
	private int fretCount = 5;

	/**
	 * The fret number of the first shown space. A value of 1 means the board starts at the nut;
	 * that thickens wire 0 and lets points before it map to row 0.
	 */
	private int firstFret = 1;

	private int stringCount = 6;

	/**
	 * Decides which axis every along/across query reads: y and height along the neck when true, x
	 * and width when false.
	 */
	private boolean vertical;

	/**
	 * Only reverses fret positions on a horizontal board (see isShifted); vertical boards ignore
	 * it for positions.
	 */
	private boolean mirrored;

	/**
	 * Only changes which lane columnAt maps to which string; painting is the same either way.
	 */
	private boolean inverted;

	private int borderWidth = 1;

	private int padding;

	/**
	 * Cleared on every invalidate, so a resolved value lasts only until the next layout change.
	 */
	private final LayoutHolder layoutHolder = new LayoutHolder();

	/**
	 * Keeps a value computed for the current layout of the fretboard until the fretboard is
	 * invalidated.
	 */
	public static class LayoutHolder {
		private Object value;

		/** The kept value, computed by the supplier when none is kept. */
		public Object resolve(Supplier supplier) {
			// A supplier that returns null is called again on every resolve, since null means
			// nothing is kept.
			if (value == null) {
				value = supplier.get();
			}
			return value;
		}

		void clear() {
			value = null;
		}
	}

	/**
	 * Places the markers and capos on the fretboard: a child whose constraint is a
	 * {@link FretboardPlacement} gets the bounds it computes, one whose constraint is a rectangle
	 * gets that rectangle.
	 */
	static class PlacementLayout extends AbstractLayout {
		/**
		 * getConstraint and layout read this map; the superclass call in setConstraint is kept for
		 * its invalidation of the child.
		 */
		private final Map<IFigure, Object> constraints = new HashMap<>();

		@Override
		public Object getConstraint(IFigure child) {
			return constraints.get(child);
		}

		@Override
		public void setConstraint(IFigure child, Object constraint) {
			super.setConstraint(child, constraint);
			// A null constraint drops the entry, and layout then leaves the child at whatever
			// bounds it has.
			if (constraint == null) {
				constraints.remove(child);
			} else {
				constraints.put(child, constraint);
			}
		}

		@Override
		public void remove(IFigure child) {
			super.remove(child);
			constraints.remove(child);
		}

		@Override
		protected Dimension calculatePreferredSize(IFigure container, int wHint, int hHint) {
			// Reports the container's current size, so the fretboard's size is set from outside
			// rather than from its children.
			return container.getSize();
		}

		@Override
		public void layout(IFigure container) {
			for (Object o : container.getChildren()) {
				IFigure child = (IFigure) o;
				Object constraint = constraints.get(child);
				// Placements are recomputed on every layout, so they follow the fretboard's
				// geometry. A rectangle is used as it stands, and any other constraint leaves the
				// child untouched.
				if (constraint instanceof FretboardPlacement) {
					child.setBounds(((FretboardPlacement) constraint).computeBounds());
				} else if (constraint instanceof Rectangle) {
					child.setBounds((Rectangle) constraint);
				}
			}
		}
	}

	public BoundsHelper() {
		setOpaque(false);
		setLayoutManager(new PlacementLayout());
	}

	public void setFretCount(int fretCount) {
		this.fretCount = fretCount;
		// Count and orientation changes revalidate, which reaches invalidate and clears the layout
		// holder, and re-places the children.
		revalidate();
		repaint();
	}

	public void setFirstFret(int firstFret) {
		this.firstFret = firstFret;
		repaint();
	}

	public void setStringCount(int stringCount) {
		this.stringCount = stringCount;
		revalidate();
		repaint();
	}

	/** Turns the fretboard vertical (the neck running top to bottom). */
	public void setFlipped(boolean vertical) {
		this.vertical = vertical;
		revalidate();
		repaint();
	}

	/** Left-handed: a horizontal board then runs its frets from the right. */
	public void setMirrored(boolean mirrored) {
		this.mirrored = mirrored;
		repaint();
	}

	/** Reverses the string order. */
	public void setInverted(boolean inverted) {
		this.inverted = inverted;
		repaint();
	}

	/** The number of label columns across the board: one per string. */
	public int getFretCount() {
		return stringCount;
	}

	public int getFirstFret() {
		return firstFret;
	}

	public int getLastFret() {
		// For firstFret 3 and five frets: 3 + 5 - 1 = 7.
		return firstFret + fretCount - 1;
	}

	public int getMinFret() {
		return getFirstFret();
	}

	public int getMaxFret() {
		return getLastFret();
	}

	/** Whether the neck runs along x (a horizontal board). */
	public boolean isFlipped() {
		// True when not vertical, so setFlipped(true) makes this return false.
		return !vertical;
	}

	public boolean isFlipped(PrecisionRectangle rect) {
		return !vertical;
	}

	public boolean isVertical(Rectangle rect) {
		return vertical;
	}

	public boolean isHorizontal(Rectangle rect) {
		return !vertical;
	}

	public boolean isRulerHorizontal(Rectangle rect) {
		return !vertical;
	}

	/** Whether the fretboard keeps its size when labels are added (vertical ones do). */
	public boolean isFixed(Rectangle rect) {
		return vertical;
	}

	/** Whether the fret order runs against the axis. */
	public boolean isReversed() {
		return mirrored;
	}

	public boolean isMirrored() {
		return mirrored;
	}

	public boolean isInverted() {
		return inverted;
	}

	public boolean isRotated() {
		return vertical;
	}

	/** Whether the frets run against the x axis: a mirrored (left-handed) horizontal board. */
	public boolean isShifted() {
		return mirrored && !vertical;
	}

	/** Markers are centred on their string's line. */
	public boolean isRelative() {
		return true;
	}

	public int getBorderWidth() {
		return borderWidth;
	}

	public int getPadding() {
		return padding;
	}

	public Offset getMargin() {
		return new Offset(padding, padding);
	}

	/** Length of the neck within the given bounds. */
	public double measure(PrecisionRectangle rect) {
		return vertical ? rect.preciseHeight : rect.preciseWidth;
	}

	private double across(PrecisionRectangle rect) {
		return vertical ? rect.preciseWidth : rect.preciseHeight;
	}

	/** Whether bounds are wider along x than the fretboard needs across: labels then go beside it. */
	public boolean fitsIn(PrecisionRectangle rect) {
		return !vertical;
	}

	/** Where the first string lies across the board (relative), and the span to the last one. */
	public Offset getOffset(PrecisionRectangle rect) {
		return getStringArea(rect);
	}

	public Offset getFretOffset(PrecisionRectangle rect) {
		return getStringArea(rect);
	}

	public Offset computeOffset(PrecisionRectangle rect) {
		return getStringArea(rect);
	}

	/** The distance between two strings. */
	public double getFretSpacing(PrecisionRectangle rect) {
		return getStringSpacing(rect);
	}

	/** The distance between two label columns: the string spacing. */
	public double getScale(PrecisionRectangle rect) {
		return getStringSpacing(rect);
	}

	/** The length of one fret space along the neck. */
	public double getFretWidth(PrecisionRectangle rect) {
		// Five frets over a neck 200 long give spaces of 40.
		return measure(rect) / fretCount;
	}

	/** The length of one fret space along the neck: the room a marker has between two wires. */
	public double getFretExtent(PrecisionRectangle rect) {
		return getFretWidth(rect);
	}

	/** Thickness of a fret wire. */
	public double getFretGap() {
		return borderWidth;
	}

	/** Distance from one fret wire to the next is even: no scale correction. */
	public double getScaleOffset(int fret) {
		return 0;
	}

	/**
	 * Absolute position along the neck of fret wire {@code index}.
	 */
	public double getFretPosition(PrecisionRectangle rect, int index) {
		// Example: bounds at x 10, width 200, five frets. Wire 2 lies at 10 + 80 = 90, or at 10 +
		// (200 - 80) = 130 when shifted; wire 0 is then the right edge.
		double position = index * getFretWidth(rect);
		return (vertical ? rect.preciseY : rect.preciseX) + (isShifted() ? measure(rect) - position : position);
	}

	public double positionOf(PrecisionRectangle rect, int index) {
		return getFretPosition(rect, index);
	}

	/** The width of one string lane across the board. */
	public double getStringSpacing(PrecisionRectangle rect) {
		return across(rect) / stringCount;
	}

	/** The strings' span across the fretboard (relative): from the first string to the last. */
	public Offset getStringArea(PrecisionRectangle rect) {
		double spacing = getStringSpacing(rect);
		// With a cross length of 60 and six strings, the spacing is 10, the first string centre is
		// at 5, and the extent to the last centre is 50.
		return new Offset(spacing / 2, spacing * (stringCount - 1));
	}

	/** Extent across the strings of {@code count} string lanes. */
	public double extentOf(int count) {
		// Measured from this figure's current bounds, so it only reflects the fretboard once it
		// has been placed.
		return count * getStringSpacing(new PrecisionRectangle(getBounds()));
	}

	public LayoutHolder getLayoutHolder() {
		return layoutHolder;
	}

	@Override
	public void invalidate() {
		// The holder is cleared before the superclass invalidates, so anything resolved during the
		// coming layout sees the new geometry.
		layoutHolder.clear();
		super.invalidate();
	}

	/** Whether the fret axis runs down the page. */
	public boolean isVertical() {
		return vertical;
	}

	/** The number of string lanes markers are laid out in. */
	public int getLabelCount() {
		return stringCount;
	}

	/** The distance between two strings within the current bounds. */
	public double getSpacing() {
		return getStringSpacing(new PrecisionRectangle(getBounds()));
	}

	/** Whether the strings are counted from the far side (reversed string order). */
	public boolean isRightToLeft() {
		return inverted;
	}

	/** Whether arcs and labels beside the markers go to the right: true unless left-handed. */
	public boolean isAllowedRight() {
		return !mirrored;
	}

	/** Whether the shown frets run on from the nut, so fretted notes join to open ones. */
	public boolean isLinked() {
		return firstFret == 1;
	}

	/** Whether a note place lies on a shown string and on the nut or a shown fret. */
	public boolean accepts(ConnectionModel2 place) {
		// Row 0, the open string, is accepted even when the shown frets start above the nut.
		return place.getColumn() >= 0 && place.getColumn() < stringCount && acceptsRow(place.row);
	}

	/** Whether a capo place lies on a shown fret and fits the strings. */
	public boolean accepts(CapoPropertySource place) {
		return !place.isAtStart() && acceptsRow(place.row) && place.canPlace(stringCount);
	}

	private boolean acceptsRow(int row) {
		// With firstFret 5 and four frets, rows 0 and 5 to 8 are accepted.
		return row == 0 || (row >= firstFret && row < firstFret + fretCount);
	}

	/** Position along the neck of a point, from the nut end of the shown frets. */
	private double alongOf(Point p) {
		Rectangle r = getBounds();
		// Relative to the bounds' origin. On a shifted board it is measured back from the far end,
		// so 0 is always the nut side of the shown frets.
		double along = vertical ? p.y - r.y : p.x - r.x;
		return isShifted() ? measure(new PrecisionRectangle(r)) - along : along;
	}

	/**
	 * The string (index 0 the highest) whose lane holds the given coordinate across the board. As
	 * the marker layout draws them, a horizontal board has its highest string first (on top) and a
	 * vertical one last (on the right); reversing the string order swaps that.
	 */
	private int columnAt(double across) {
		double spacing = getStringSpacing(new PrecisionRectangle(getBounds()));
		// Floor assigns a coordinate to the lane it falls in, and the clamp sends points outside
		// the board to the outermost string.
		int lane = (int) Math.floor(across / spacing);
		lane = Math.max(0, Math.min(stringCount - 1, lane));
		boolean highestFirst = vertical ? inverted : !inverted;
		// Example: spacing 10, six strings, coordinate 37 falls in lane 3. A horizontal board that
		// is not inverted returns string 3; a vertical one returns 6 - 1 - 3 = 2.
		return highestFirst ? lane : stringCount - 1 - lane;
	}

	/** The fret row of a point: 0 before the first wire of a board at the nut, else the fret space. */
	private int rowAt(Point p) {
		double along = alongOf(p);
		// Points before wire 0 map to the open row only when the board starts at the nut;
		// otherwise they clamp to the first shown fret.
		if (along < 0 && firstFret == 1) {
			return 0;
		}
		// With spaces 40 long, along 95 gives space 2, which is row 3 for firstFret 1. Spaces past
		// the last one are clamped to it.
		int space = (int) Math.floor(along / getFretWidth(new PrecisionRectangle(getBounds())));
		return firstFret + Math.max(0, Math.min(fretCount - 1, space));
	}

	/**
	 * The note place under a point (in the coordinates of this figure's bounds): the string nearest
	 * it, and the fret whose space between two wires holds it.
	 */
	public ConnectionModel2 locate(Point p) {
		Rectangle r = getBounds();
		return new ConnectionModel2(columnAt(vertical ? p.x - r.x : p.y - r.y), rowAt(p));
	}

	/**
	 * The capo place under a point: the fret holding the point, over all strings when no size is
	 * given, else over the strings the size covers from the point.
	 */
	public CapoPropertySource locate(Point p, Dimension size) {
		if (size == null) {
			return new CapoPropertySource(rowAt(p));
		}
		Rectangle r = getBounds();
		double across = vertical ? p.x - r.x : p.y - r.y;
		int first = columnAt(across);
		// The far edge is across plus the size with no minus one, so a capo 20 high at 0 with
		// spacing 10 reaches lane 2.
		int last = columnAt(across + (vertical ? size.width : size.height));
		// min and max keep the range ordered when columnAt counts lanes backwards.
		return new CapoPropertySource(Math.min(first, last), Math.max(first, last), rowAt(p));
	}

	/** The note place under a point; the same as {@link #locate(Point)}. */
	public ConnectionModel2 pointAt(Point p) {
		return locate(p);
	}

	/**
	 * The capo place of bounds: the fret holding their centre, over the strings from their
	 * leading edge to their trailing edge.
	 */
	public CapoPropertySource locationOf(Rectangle bounds) {
		Rectangle r = getBounds();
		double start = vertical ? bounds.x - r.x : bounds.y - r.y;
		// Minus one keeps the trailing edge on the last pixel inside the bounds: 20 high at 0 with
		// spacing 10 ends at 19, which is lane 1.
		double end = start + (vertical ? bounds.width : bounds.height) - 1;
		int first = columnAt(start);
		int last = columnAt(end);
		// The row comes from the centre, not from the leading edge.
		return new CapoPropertySource(Math.min(first, last), Math.max(first, last), rowAt(bounds.getCenter()));
	}

	/** The layout constraint of a child whose centre is at the point: its note place. */
	public Object constraintAt(Point p) {
		return locate(p);
	}

	/** Keeps a requested child size from being negative. */
	public static void adjust(Rectangle r) {
		// Example: a width of -5 becomes 0; non-negative sizes are left as they are.
		r.width = Math.max(0, r.width);
		r.height = Math.max(0, r.height);
	}

	/** Keeps bounds requested for a child from reaching before the fretboard's origin. */
	public static void adjustBounds(Rectangle r) {
		r.x = Math.max(0, r.x);
		r.y = Math.max(0, r.y);
	}

	public boolean contains(Rectangle rect) {
		return getBounds().contains(rect);
	}

	@Override
	protected void paintFigure(Graphics g) {
		super.paintFigure(g);
		// getFretPosition already includes the origin, while the string span is relative and gets
		// r.x or r.y added.
		PrecisionRectangle r = new PrecisionRectangle(getBounds());
		g.setForegroundColor(getForegroundColor());
		Offset strings = getStringArea(r);
		int from = (int) Math.round(strings.getStart());
		int to = (int) Math.round(strings.getStart() + strings.getExtent());
		// fretCount + 1 wires bound fretCount spaces. Each wire spans only from the first string
		// centre to the last.
		for (int i = 0; i <= fretCount; i++) {
			int p = (int) Math.round(getFretPosition(r, i));
			// Wire 0 is three times as thick when the board starts at the nut.
			g.setLineWidth(i == 0 && firstFret == 1 ? 3 * borderWidth : borderWidth);
			if (vertical) {
				g.drawLine(r.x + from, p, r.x + to, p);
			} else {
				g.drawLine(p, r.y + from, p, r.y + to);
			}
		}
		g.setLineWidth(borderWidth);
		int start = (int) Math.round(getFretPosition(r, 0));
		int end = (int) Math.round(getFretPosition(r, fretCount));
		double spacing = getStringSpacing(r);
		// Strings lie at lane centres, by the same formula as getStringArea, and run from wire 0
		// to the last wire.
		for (int s = 0; s < stringCount; s++) {
			int q = (int) Math.round(spacing / 2 + s * spacing);
			if (vertical) {
				g.drawLine(r.x + q, start, r.x + q, end);
			} else {
				g.drawLine(start, r.y + q, end, r.y + q);
			}
		}
	}
}
