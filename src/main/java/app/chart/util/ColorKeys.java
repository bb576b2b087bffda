/*
 * Shared colour values for figures; the class cannot be instantiated.
 */
package app.chart.util;

import org.eclipse.swt.graphics.RGB;

/**
 * Colors the figures share.
 */
public final class ColorKeys {

	/** Color of figure shadows. */
	public static final RGB SHADOW = new RGB(128, 128, 128);

	private ColorKeys() {
	}
}
