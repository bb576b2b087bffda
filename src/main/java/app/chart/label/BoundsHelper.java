package app.chart.label;

import java.util.function.Supplier;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.draw2d.geometry.Rectangle;

import app.core.model.CapoPropertySource;
import app.core.model.ConnectionModel2;

/**
 * The fretboard figure: draws the fret wires and strings and answers where frets and strings lie
 * within given bounds. Frets run along the fret axis (x when horizontal, y when flipped to vertical),
 * strings across it. Fret wire 0 is the upper wire of the first shown fret; a mirrored (left-handed)
 * fretboard counts its frets from the other end.
 */
public class BoundsHelper extends Figure {

	private int fretCount = 5;

	private int firstFret = 1;

	private int stringCount = 6;

	private boolean flipped;

	private boolean mirrored;

	private boolean inverted;

	private int borderWidth = 1;

	private int padding;

	private final LayoutHolder layoutHolder = new LayoutHolder();

	/**
	 * Keeps a value computed for the current layout of the fretboard until the fretboard is
	 * invalidated.
	 */
	public static class LayoutHolder {
		private Object value;

		/** The kept value, computed by the supplier when none is kept. */
		public Object resolve(Supplier supplier) {
			if (value == null) {
				value = supplier.get();
			}
			return value;
		}

		void clear() {
			value = null;
		}
	}

	public BoundsHelper() {
		setOpaque(false);
	}

	public void setFretCount(int fretCount) {
		this.fretCount = fretCount;
		revalidate();
		repaint();
	}

	public void setFirstFret(int firstFret) {
		this.firstFret = firstFret;
		repaint();
	}

	public void setStringCount(int stringCount) {
		this.stringCount = stringCount;
		repaint();
	}

	/** Turns the fretboard vertical (frets running top to bottom). */
	public void setFlipped(boolean flipped) {
		this.flipped = flipped;
		revalidate();
		repaint();
	}

	/** Mirrors the fret order (left-handed). */
	public void setMirrored(boolean mirrored) {
		this.mirrored = mirrored;
		repaint();
	}

	/** Reverses the string order. */
	public void setInverted(boolean inverted) {
		this.inverted = inverted;
		repaint();
	}

	public int getFretCount() {
		return fretCount;
	}

	public int getFirstFret() {
		return firstFret;
	}

	public int getLastFret() {
		return firstFret + fretCount - 1;
	}

	public int getMinFret() {
		return getFirstFret();
	}

	public int getMaxFret() {
		return getLastFret();
	}

	public boolean isFlipped() {
		return flipped;
	}

	public boolean isFlipped(PrecisionRectangle rect) {
		return flipped;
	}

	public boolean isVertical(Rectangle rect) {
		return flipped;
	}

	public boolean isHorizontal(Rectangle rect) {
		return !flipped;
	}

	public boolean isRulerHorizontal(Rectangle rect) {
		return !flipped;
	}

	/** Whether the fretboard keeps its size when labels are added (vertical ones do). */
	public boolean isFixed(Rectangle rect) {
		return flipped;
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
		return flipped;
	}

	public boolean isShifted() {
		return false;
	}

	public boolean isRelative() {
		return false;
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

	/** Length of the fret axis of the given bounds. */
	public double measure(PrecisionRectangle rect) {
		return flipped ? rect.preciseHeight : rect.preciseWidth;
	}

	private double across(PrecisionRectangle rect) {
		return flipped ? rect.preciseWidth : rect.preciseHeight;
	}

	/** Whether bounds are wider along x than the fretboard needs across: labels then go beside it. */
	public boolean fitsIn(PrecisionRectangle rect) {
		return !flipped;
	}

	/** Where the frets start along the fret axis, and how far they reach. */
	public Offset getOffset(PrecisionRectangle rect) {
		return new Offset(0, measure(rect));
	}

	public Offset getFretOffset(PrecisionRectangle rect) {
		return getOffset(rect);
	}

	public Offset computeOffset(PrecisionRectangle rect) {
		return getOffset(rect);
	}

	public double getFretSpacing(PrecisionRectangle rect) {
		return measure(rect) / fretCount;
	}

	public double getScale(PrecisionRectangle rect) {
		return getFretSpacing(rect);
	}

	public double getFretWidth(PrecisionRectangle rect) {
		return getFretSpacing(rect);
	}

	/** Room across a fret for one marker: the string spacing. */
	public double getFretExtent(PrecisionRectangle rect) {
		return getStringSpacing(rect);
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
	 * Position of fret wire {@code index} along the fret axis, relative to the bounds' origin.
	 */
	public double getFretPosition(PrecisionRectangle rect, int index) {
		double position = index * getFretSpacing(rect);
		return mirrored ? measure(rect) - position : position;
	}

	public double positionOf(PrecisionRectangle rect, int index) {
		return getFretPosition(rect, index);
	}

	public double getStringSpacing(PrecisionRectangle rect) {
		return across(rect) / stringCount;
	}

	/** The strings' span across the fretboard: from the first string to the last. */
	public Offset getStringArea(PrecisionRectangle rect) {
		double spacing = getStringSpacing(rect);
		return new Offset(spacing / 2, spacing * (stringCount - 1));
	}

	/** Extent across the strings of {@code count} string lanes. */
	public double extentOf(int count) {
		return count * getStringSpacing(new PrecisionRectangle(getBounds()));
	}

	public LayoutHolder getLayoutHolder() {
		return layoutHolder;
	}

	@Override
	public void invalidate() {
		layoutHolder.clear();
		super.invalidate();
	}

	/** Whether the fret axis runs down the page. */
	public boolean isVertical() {
		return flipped;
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
		return place.getColumn() >= 0 && place.getColumn() < stringCount && acceptsRow(place.row);
	}

	/** Whether a capo place lies on a shown fret and fits the strings. */
	public boolean accepts(CapoPropertySource place) {
		return !place.isAtStart() && acceptsRow(place.row) && place.canPlace(stringCount);
	}

	private boolean acceptsRow(int row) {
		return row == 0 || (row >= firstFret && row < firstFret + fretCount);
	}

	/** Position along the fret axis of a point, from the nut end of the shown frets. */
	private double alongOf(Point p) {
		Rectangle r = getBounds();
		double along = flipped ? p.y - r.y : p.x - r.x;
		return mirrored ? measure(new PrecisionRectangle(r)) - along : along;
	}

	/** The string lane holding the given coordinate across the strings. */
	private int columnAt(double across) {
		double spacing = getStringSpacing(new PrecisionRectangle(getBounds()));
		int column = (int) Math.floor(across / spacing);
		column = Math.max(0, Math.min(stringCount - 1, column));
		return inverted ? stringCount - 1 - column : column;
	}

	/** The fret row of a point: 0 before the first wire of a board at the nut, else the fret space. */
	private int rowAt(Point p) {
		double along = alongOf(p);
		if (along < 0 && firstFret == 1) {
			return 0;
		}
		int space = (int) Math.floor(along / getFretSpacing(new PrecisionRectangle(getBounds())));
		return firstFret + Math.max(0, Math.min(fretCount - 1, space));
	}

	/**
	 * The note place under a point (in the coordinates of this figure's bounds): the string nearest
	 * it, and the fret whose space between two wires holds it.
	 */
	public ConnectionModel2 locate(Point p) {
		Rectangle r = getBounds();
		return new ConnectionModel2(columnAt(flipped ? p.x - r.x : p.y - r.y), rowAt(p));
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
		double across = flipped ? p.x - r.x : p.y - r.y;
		int first = columnAt(across);
		int last = columnAt(across + (flipped ? size.width : size.height));
		return new CapoPropertySource(Math.min(first, last), Math.max(first, last), rowAt(p));
	}

	/** The layout constraint of a child whose centre is at the point: its note place. */
	public Object constraintAt(Point p) {
		return locate(p);
	}

	/** Keeps a requested child size from being negative. */
	public static void adjust(Rectangle r) {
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
		PrecisionRectangle r = new PrecisionRectangle(getBounds());
		g.setForegroundColor(getForegroundColor());
		double along = measure(r);
		Offset strings = getStringArea(r);
		for (int i = 0; i <= fretCount; i++) {
			int p = (int) Math.round(getFretPosition(r, i));
			g.setLineWidth(i == 0 && firstFret == 1 ? 3 * borderWidth : borderWidth);
			if (flipped) {
				g.drawLine(r.x + strings.getOffset(), r.y + p, r.x + strings.getOffset() + strings.getWidth(), r.y + p);
			} else {
				g.drawLine(r.x + p, r.y + strings.getOffset(), r.x + p, r.y + strings.getOffset() + strings.getHeight());
			}
		}
		g.setLineWidth(borderWidth);
		double spacing = getStringSpacing(r);
		for (int s = 0; s < stringCount; s++) {
			int q = (int) Math.round(spacing / 2 + s * spacing);
			if (flipped) {
				g.drawLine(r.x + q, r.y, r.x + q, r.y + (int) along);
			} else {
				g.drawLine(r.x, r.y + q, r.x + (int) along, r.y + q);
			}
		}
	}
}
