/*
 * Shifts the editor bounds five pixels left and widens them by nine in place, so x 20 width 100
 * becomes x 15 width 109.
 */
package app.editor.directedit;

import org.eclipse.draw2d.geometry.Rectangle;

class ShiftGrowLocator implements Locator2 {
	
	final BoundsCellLocator owner;

	ShiftGrowLocator(BoundsCellLocator owner) {
		this.owner = owner;
	}

	public Rectangle locate(Rectangle targetRect) {
		targetRect.translate(-5, 0);
		targetRect.resize(+9, 0);
		return targetRect;
	}
	
	// locator class end
}
