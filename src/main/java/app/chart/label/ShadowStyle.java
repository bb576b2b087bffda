/*
 * Base for the label background shapes. The paint method saves the graphics state and, for a
 * bordered label, fills the edge shape in black. It then fills the body shape in the label's
 * background color and restores the state. Subclasses supply only the two shapes, usually via
 * shrink and offset. Both fills use alpha 0 unless the label is opaque. By default an opaque label
 * gets 100 for the edge and 255 for the body.
 */
package app.chart.label;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;

public abstract class ShadowStyle {

	private final int alpha;
	private final int opaqueAlpha;
	
	public ShadowStyle() {
		this(100, 255);
	}
	
	public ShadowStyle(int alpha, int opaqueAlpha) {
		this.alpha = alpha;
		this.opaqueAlpha = opaqueAlpha;
	}
	
	public void paint(Graphics g, FretboardFigure label) {

		// Every alpha and color change below falls between this pushState and the closing
		// popState.
		g.pushState();
		Rectangle bounds = label.getBounds();

		if (label.isBordered()) {
			int edgeAlpha = 0;
			if (label.isOpaque())
				edgeAlpha = alpha;
			g.setAlpha(edgeAlpha);
			g.setBackgroundColor(ColorConstants.black);
			// The edge is painted first, so the body covers it except where the edge sticks out.
			paintEdge(g, bounds, label.getDecoration());
		}

		int bodyAlpha = 0;
		if (label.isOpaque())
			bodyAlpha = opaqueAlpha;
		g.setAlpha(bodyAlpha);
		g.setBackgroundColor(label.getBackgroundColorValue());
		paintBody(g, bounds, label.getDecoration());
		
	    g.popState();
	}

	protected abstract void paintBody(Graphics g, Rectangle rect, int decoration);

	protected abstract void paintEdge(Graphics g, Rectangle rect, int decoration);

	/**
	 * Keeps the top-left corner and cuts decoration from the width and height. With bounds
	 * 0,0,100,50 and decoration 4, shrink gives 0,0,96,46 and offset gives 4,4,96,46. The edge
	 * then shows a 4-pixel band at the right and bottom.
	 */
	protected Rectangle shrink(Rectangle rect, int decoration) {
		return new Rectangle(rect.x, rect.y, rect.width - decoration, 
				rect.height - decoration);
	}
	
	protected Rectangle offset(Rectangle rect, int decoration) {
	    return new Rectangle(rect.x + decoration, rect.y + decoration, rect.width - decoration, 
	            rect.height - decoration);
	}
		
}
