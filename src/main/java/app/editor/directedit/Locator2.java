package app.editor.directedit;

import org.eclipse.draw2d.geometry.Rectangle;

interface Locator2 {
	
	/**
	 * Adjusts the given editor bounds and returns them.
	 */
	Rectangle locate(Rectangle boundsVal);

}
