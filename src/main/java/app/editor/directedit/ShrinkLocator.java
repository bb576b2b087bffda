/*
 * Shifts the editor bounds five pixels left and narrows them by five in place, so x 20 width 100
 * becomes x 15 width 95.
 */
package app.editor.directedit;

import org.eclipse.draw2d.geometry.Rectangle;

class ShrinkLocator implements Locator2 {
	
	final BoundsCellLocator owner;

	ShrinkLocator(BoundsCellLocator owner) {
		this.owner = owner;
	}

	public Rectangle locate(Rectangle targetRect) {
		targetRect.translate(-5, 0);
		targetRect.resize(-5, 0);
		return targetRect;
	}
	
	// locator class end
}
