/*
 * A reference-counted pool of colors keyed by RGB. getColor creates a color on first use and
 * counts every call, and releaseColor lowers the count and disposes the color when it reaches
 * zero. Each getColor therefore needs exactly one matching releaseColor, or the color is disposed
 * too early or never.
 */
package app.editor.graphics;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * Shares one {@link Color} per RGB value, counting its users; the color is disposed when the last user releases it.
 */
public final class ColorCache {

	private static final Map<RGB, Color> colors = new HashMap<>();

	private static final Map<RGB, Integer> users = new HashMap<>();

	private ColorCache() {
	}

	public static Color getColor(RGB rgb) {
		Color color = colors.get(rgb);
		if (color == null) {
			color = new Color(Display.getCurrent(), rgb);
			colors.put(rgb, color);
		}
		// merge stores 1 for a new key and adds 1 to an existing one.
		users.merge(rgb, 1, Integer::sum);
		return color;
	}

	/**
	 * Another name for getColor, with the same counting.
	 */
	public static Color get(RGB rgb) {
		return getColor(rgb);
	}

	public static void releaseColor(Color color) {
		if (color == null || color.isDisposed()) {
			return;
		}
		RGB rgb = color.getRGB();
		// An identity check: a color not from this cache, or an older Color for an RGB that has
		// since been recreated, is ignored, so the counts stay untouched.
		if (colors.get(rgb) != color) {
			return;
		}
		// Two gets give a count of 2. The first release leaves 1, and the second reaches 0, which
		// removes both map entries and disposes the color.
		int left = users.merge(rgb, -1, Integer::sum);
		if (left <= 0) {
			users.remove(rgb);
			colors.remove(rgb).dispose();
		}
	}

	/**
	 * Another name for releaseColor.
	 */
	public static void release(Color color) {
		releaseColor(color);
	}
}
