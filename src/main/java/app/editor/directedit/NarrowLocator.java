/*
 * Shifts the editor bounds four pixels left and narrows them by four in place, so x 20 width 100
 * becomes x 16 width 96.
 */
package app.editor.directedit;

import org.eclipse.draw2d.geometry.Rectangle;

class NarrowLocator implements Locator2 {
	
	final TextCellLocator owner;

	NarrowLocator(TextCellLocator owner) {
		this.owner = owner;
	}

	public Rectangle locate(Rectangle targetRect) {
		targetRect.translate(-4, 0);
		targetRect.resize(-4, 0);
		return targetRect;
	}
	
} // end of default locator class
