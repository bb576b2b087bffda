package app.ui.label.text;

import app.chart.label.ShapeFigure;

import org.eclipse.draw2d.Graphics;
import org.eclipse.jface.resource.ResourceManager;

/**
 * Painter used to render the text of a {@link ShapeFigure}.
 * <p>
 * Defines which text a figure shows and how it is rendered.
 */
public interface TextPainter {
	
	/**
	 * Retrieves the text that should be rendered for the specified figure.
	 *
	 * @param host the figure will be rendered
	 * @return the text to render
	 */
	String getText(ShapeFigure host);
	
	/**
	 * Renders the text associated with the specified figure.
	 *
	 * @param graphics    the graphics context used for rendering
	 * @param host      the figure to be rendered
	 * @param resourceManager the resource manager for fonts/colors/images, etc.
	 */
	void paint(Graphics graphics, ShapeFigure host, ResourceManager resourceManager);
	
	
}
