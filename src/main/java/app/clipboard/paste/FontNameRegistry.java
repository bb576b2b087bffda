/*
 * Lazily built singleton that maps each installed font's PostScript name to its family name, so
 * resolveFamily can turn a name into a family; unknown names come back unchanged.
 */
package app.clipboard.paste;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.HashMap;
import java.util.Map;

class FontNameRegistry {
	private static FontNameRegistry instance;

	private final Map fontNames;
	
	public static FontNameRegistry getInstance() {
		if (instance == null) {
			instance = new FontNameRegistry();
		}
		return instance;
	}
	
	private FontNameRegistry() {
		fontNames = new HashMap();
		final Font[] allFonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts();
		for (final Font font : allFonts) {
			final String postScriptName = font.getPSName();
			final String family = font.getFamily();
			if (postScriptName != null) {
				// When two fonts share a PostScript name, the family of the last font seen is
				// kept.
				fontNames.put(postScriptName, family);
			}
		}
	}
	
	public String resolveFamily(final String name) {
		final String family = (String)fontNames.get(name);
		return family == null ? name : family;
	}
}
