/*
 * Shared integer sizes for palette layout: default, border and gap widths.
 */
package app.palette;

public interface LayoutConstants {
	public static final int defaultWidth = 42;
	public static final int borderWidth = 2;
	public static final int gapWidth = 2;
}
