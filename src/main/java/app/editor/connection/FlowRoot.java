/*
 * Shares fonts among text figures by counting their users: each getFont call adds one user and
 * each releaseFont removes one.
 */
package app.editor.connection;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Display;

/**
 * The fonts of the text figures, shared and counted: a font is disposed when
 * its last user releases it.
 */
public class FlowRoot {

	private final Map<FontData, Font> fonts = new HashMap<>();

	private final Map<Font, Integer> users = new HashMap<>();

	public Font getFont(String name, int size, boolean bold, boolean italic) {
		// Equal name, size and style give equal keys, so the same font is returned.
		FontData data = new FontData(name, size, (bold ? SWT.BOLD : SWT.NORMAL) | (italic ? SWT.ITALIC : SWT.NORMAL));
		Font font = fonts.get(data);
		if (font == null) {
			font = new Font(Display.getDefault(), data);
			fonts.put(data, font);
			users.put(font, 0);
		}
		// Two calls with the same arguments give one font with a count of 2.
		users.put(font, users.get(font) + 1);
		return font;
	}

	public void releaseFont(Font font) {
		Integer count = users.get(font);
		// A font not made here, or already disposed, is ignored.
		if (count == null)
			return;
		if (count > 1) {
			users.put(font, count - 1);
			return;
		}
		users.remove(font);
		// Removes the font's entry by value, so a later request makes a new font.
		fonts.values().remove(font);
		font.dispose();
	}
}
