/*
 * Shifts the editor bounds one pixel left and narrows them by one in place, so x 20 width 100
 * becomes x 19 width 99.
 */
package app.editor.directedit;

import org.eclipse.draw2d.geometry.Rectangle;

class ShiftedLocator implements Locator2 {
	
	final TextCellLocator owner;

	ShiftedLocator(TextCellLocator owner) {
		this.owner = owner;
	}

	public Rectangle locate(Rectangle targetRect) {
		targetRect.translate(-1, 0);
		targetRect.resize(-1, 0);
		return targetRect;
	}

} // end of legacy locator class
