/*
 * Shifts the editor bounds five pixels left and widens them by eight in place, so x 20 width 100
 * becomes x 15 width 108.
 */
package app.editor.directedit;

import org.eclipse.draw2d.geometry.Rectangle;

class WideBoundsLocator implements Locator2 {
	
	final TextCellLocator owner;

	WideBoundsLocator(TextCellLocator owner) {
		this.owner = owner;
	}

	public Rectangle locate(Rectangle targetRect) {
		targetRect.translate(-5, 0);
		targetRect.resize(+8, 0);
		return targetRect;
	}
	
} // end of cocoa locator class
