/*
 * Shifts the editor bounds one pixel left and widens them by ten in place, so x 20 width 100
 * becomes x 19 width 110.
 */
package app.editor.directedit;

import org.eclipse.draw2d.geometry.Rectangle;

class GrowLocator implements Locator2 {

	final BoundsCellLocator owner;

	GrowLocator(BoundsCellLocator owner) {
		this.owner = owner;
	}

	public Rectangle locate(Rectangle targetRect) {
		targetRect.translate(-1, 0);
		targetRect.resize(+10, 0);
		return targetRect;
	}
	
	// locator class end
}
