package app.chart.label;

import org.eclipse.draw2d.Graphics;

/**
 * Implementations read the outline rectangle from ShapeBorder.tempRect(), not from a parameter.
 */
interface Renderer {

	/**
	 * Paint the label figure outline.
	 * 
	 * @param g
	 *            the {@link Graphics} being drawn on.
	 * @param decoration
	 *            the size of the decoration that is kept free at the right
	 *            and bottom edges.
	 */
	public void draw(Graphics g, int decoration);

}
