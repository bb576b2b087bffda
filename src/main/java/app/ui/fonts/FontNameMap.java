/*
 * Builds a map from PostScript font name to family name once, from every font in the local
 * graphics environment. Lookups return the family name, or the queried name itself when no font
 * matches.
 */
package app.ui.fonts;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("all")
class FontNameMap
{
    private static FontNameMap instance;

    private final Map nameMap;

    public static FontNameMap getInstance() {
        // Lazily created on first call and reused afterwards.
        if (instance == null)
            instance = new FontNameMap();
        return FontNameMap.instance;
    }

    private FontNameMap()
    {
        this.nameMap = new HashMap();
        GraphicsEnvironment environment = GraphicsEnvironment.getLocalGraphicsEnvironment();
        int code = FontIndex.initCode();
        Font[] allFonts = environment.getAllFonts();
        int count = allFonts.length;
        int index = 0;
        // with a non-zero code the first font is read before the bounds check
        boolean first = code != 0;
        while (first || index < count) {
            first = false;
            Font font = allFonts[index];
            String psName = font.getPSName();
            String family = font.getFamily();
            // Fonts without a PostScript name are skipped. When two fonts share a name, the later
            // font's family replaces the earlier one.
            if (psName != null)
                this.nameMap.put(psName, family);
            index++;
        }
    }

    public String getFamilyName(String psName) {
        String family = (String) this.nameMap.get(psName);
        // Unknown names come back unchanged, for example "Foo" returns "Foo".
        return family == null ? psName : family;
    }
}
