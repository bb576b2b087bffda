/*
 * Chooses the font a label is drawn with: the given font while it exists and is not disposed,
 * otherwise the default display's system font.
 */
package app.notation;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Display;

/**
 * Gives the font a label is drawn with: the given font, or the system font when none is given or it
 * has been disposed.
 */
public final class FontResolver {
	private FontResolver() {
	}

	public static Font resolve(Font font) {
		if (font != null && !font.isDisposed())
			return font;
		return Display.getDefault().getSystemFont();
	}
}
