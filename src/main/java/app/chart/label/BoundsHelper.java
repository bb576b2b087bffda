package app.chart.label;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.draw2d.geometry.Rectangle;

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
