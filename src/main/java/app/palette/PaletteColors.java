/*
 * RGB values for palette painting: a light background, a dark selected fill and a mid-grey hover
 * fill.
 */
package app.palette;

import org.eclipse.swt.graphics.RGB;

public interface PaletteColors {
	public static final RGB lightBackground = new RGB(236, 236, 236);
	public static final RGB selectedColor = new RGB(78, 78, 78);
	public static final RGB hoverColor = new RGB(193, 192, 192);
}
