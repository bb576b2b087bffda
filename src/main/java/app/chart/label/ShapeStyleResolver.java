package app.chart.label;

import app.ui.label.text.TextPainter;

/**
 * Maps a shape figure to the TextPainter that draws its text.
 */
public interface ShapeStyleResolver {
	
	/**
	 * Create and return a paint style for use in text rendering in the given shape.
	 * 
	 * @param figure 	the {@link ShapeFigure} that the created style will be used to
	 * render text inside.
	 */
	public TextPainter createStyle(ShapeFigure figure);

}
