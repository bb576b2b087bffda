package app.editor.directedit;

import org.eclipse.draw2d.geometry.Rectangle;

class ShiftGrowLocator implements Locator2 {
	
	final BoundsCellLocator owner;

	ShiftGrowLocator(BoundsCellLocator owner) {
		this.owner = owner;
	}

	public Rectangle locate(Rectangle vintageRect) {
		vintageRect.translate(-5, 0);
		vintageRect.resize(+9, 0);
		return vintageRect;
	}
	
	// locator class end
}
