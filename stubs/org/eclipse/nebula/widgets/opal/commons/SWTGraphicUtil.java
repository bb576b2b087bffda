/*
 * Stand-in for Nebula Opal's SWTGraphicUtil (not served by any reachable registry): only getColorSafely.
 * Colours are made once per RGB value on the default display and disposed with it.
 */
package org.eclipse.nebula.widgets.opal.commons;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

public final class SWTGraphicUtil {

	private static final Map<RGB, Color> COLORS = new HashMap<>();

	private SWTGraphicUtil() {
	}

	public static Color getColorSafely(int r, int g, int b) {
		Display display = Display.getDefault();
		RGB rgb = new RGB(r, g, b);
		Color color = COLORS.get(rgb);
		if (color == null) {
			color = new Color(display, rgb);
			COLORS.put(rgb, color);
			display.disposeExec(() -> COLORS.remove(rgb).dispose());
		}
		return color;
	}
}
