/*
 * Colour helpers. getBrightness weights the squared channels and takes the square root.
 */
package app.chart.util;

import org.eclipse.swt.graphics.Color;

/**
 * Color arithmetic.
 */
public final class ColorUtils {

	private ColorUtils() {
	}

	/**
	 * Returns the perceived brightness of a color, 0 (black) to 255 (white).
	 */
	public static int getBrightness(Color c) {
		// The weights sum to 1.0, so white gives sqrt(65025) = 255. The cast truncates the
		// fraction.
		return (int) Math.sqrt(c.getRed() * c.getRed() * 0.241 + c.getGreen() * c.getGreen() * 0.691
				+ c.getBlue() * c.getBlue() * 0.068);
	}
}
