package app.ui.label.text;

import app.chart.label.ShapeFigure;

import org.eclipse.draw2d.Graphics;
import org.eclipse.jface.resource.ResourceManager;

/**
 * A text painter that does not display any text.
 */
public class EmptyTextPainter implements TextPainter {
	
	@Override
	public String getText(ShapeFigure host) {
		// Callers of getText must handle null. This painter's own paint never calls it.
		return null;
	}
	
	/**
	 * Does nothing.
	 */
	@Override
	public void paint(Graphics graphics, ShapeFigure host, ResourceManager resourceManager) {
	}


}
