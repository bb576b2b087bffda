/*
 * Builds a value key from a font's name, fractional height and bold or italic flags, so that
 * equivalent fonts compare and hash alike. Font and FontData inputs are reduced to the first
 * FontData entry. The height comes from the float height provider rather than the integer height
 * FontData reports.
 */
package app.editor.selection;

import java.text.MessageFormat;

import org.eclipse.draw2d.patch.fonts.FontDataFloatHeightProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;

class FontKey {
    
    private String name;
    private int height;
    private boolean bold, italic;
    

    private FontKey(Font font) {
        // Only the first FontData entry counts; any further entries a multi-part font carries are
        // ignored.
        this(font.getFontData()[0]);
    }

    private FontKey(FontData fontData) {
        this(fontData.getName(),
             FontDataFloatHeightProvider.getInstance().getHeight(fontData),
             (fontData.getStyle() & SWT.BOLD) != 0,
             (fontData.getStyle() & SWT.ITALIC) != 0
        );
    }

    private FontKey(String name, float height, boolean bold, boolean italic) {
        this.name = name;
        // The height is stored in thousandths so equality stays exact on ints. For example, 10.5
        // becomes 10500, and heights differing by less than 0.001 collapse to the same key.
        this.height = (int) (height * 1000F);
        this.bold = bold;
        this.italic = italic;
    }

    public boolean equals(Object obj) {
        return
            obj == this ||
            obj instanceof FontKey && equals((FontKey) obj);
    }

    public int hashCode() {
        // The name is lowercased to match the case-insensitive comparison in equals. Bold and
        // italic are left out, which only causes collisions, never unequal hashes for equal keys.
        return name.toLowerCase().hashCode() + height;
    }
    
    private static final String pattern = "".intern();
    
    public String toString() {
        return MessageFormat.format(pattern,
            name, (float) height/1000, bold, italic);
    }

    private boolean equals(FontKey key) {
        return name.equalsIgnoreCase(key.name)
            && height == key.height
            && bold == key.bold
            && italic == key.italic;
    }
}
