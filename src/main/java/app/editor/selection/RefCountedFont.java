/*
 * Shares one SWT Font and disposes it once releases match or exceed acquisitions.
 */
package app.editor.selection;

import org.eclipse.swt.graphics.Font;

class RefCountedFont {
    
    private final Font font;
    private int refCount;

    public RefCountedFont(Font font) {
        this.font = font;
    }

    public Font acquire() {
        refCount++;
        return font;
    }
    
    public boolean release() {
        // An extra release drives the count to zero or below and disposes the font.
        boolean unused = --refCount <= 0;
        if (unused) {
            dispose();
        }
        return unused;
    }

    public void dispose() {
        font.dispose();
    }
}
