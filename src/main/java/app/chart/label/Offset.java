/*
 * Holds a fixed start and extent along one axis as doubles, and hands them out rounded to ints
 * under several coordinate names.
 */
package app.chart.label;

/**
 * A span along one axis of a fretboard: where it starts and how long it is.
 */
public class Offset {

	private final double start;

	private final double extent;

	public Offset(double start, double extent) {
		this.start = start;
		this.extent = extent;
	}

	public double getStart() {
		return start;
	}

	public double getExtent() {
		return extent;
	}

	public double getValue() {
		return start;
	}

	/**
	 * getOffset, getX and getY all round the same start, and getWidth and getHeight round the same
	 * extent, so the object does not know which axis it lies on. Math.round rounds halves up, so
	 * 2.5 gives 3 and -2.5 gives -2.
	 */
	public int getOffset() {
		return (int) Math.round(start);
	}

	public int getX() {
		return (int) Math.round(start);
	}

	public int getY() {
		return (int) Math.round(start);
	}

	public int getWidth() {
		return (int) Math.round(extent);
	}

	public int getHeight() {
		return (int) Math.round(extent);
	}
}
