/*
 * Paints one line of text in the figure's font and foreground colour. The text rests on the bottom
 * edge of the paint rectangle and is placed left, centred or right according to a
 * PositionConstants value, while the border itself takes up no insets.
 */
package app.chart.label;

import org.eclipse.draw2d.AbstractBorder;
import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * A border that writes a line of text over the bottom of the figure, aligned left, centred or
 * right.
 */
class TextBorder extends AbstractBorder {

	/**
	 * A shared zero inset means the border reserves no space, so its text overlaps the figure's
	 * content.
	 */
	private static final Insets NO_INSETS = new Insets();

	private final String text;

	private int textAlignment = PositionConstants.LEFT;

	TextBorder(String text) {
		this.text = text;
	}

	void setTextAlignment(int alignment) {
		textAlignment = alignment;
	}

	@Override
	public Insets getInsets(IFigure figure) {
		return NO_INSETS;
	}

	@Override
	public void paint(IFigure figure, Graphics graphics, Insets insets) {
		// Null or empty text paints nothing and sets no font or colour on the graphics.
		if (text == null || text.isEmpty()) {
			return;
		}
		Rectangle area = getPaintRectangle(figure, insets);
		Dimension size = FigureUtilities.getTextExtents(text, figure.getFont());
		int x;
		switch (textAlignment) {
		case PositionConstants.CENTER:
			// For example, area x 10 and width 100 with text width 40 give x 40. Text wider than
			// the area gets a start left of the area and overhangs both sides.
			x = area.x + (area.width - size.width) / 2;
			break;
		case PositionConstants.RIGHT:
			x = area.right() - size.width;
			break;
		default:
			// Any alignment other than CENTER or RIGHT, including LEFT, starts at the left edge of
			// the area.
			x = area.x;
			break;
		}
		graphics.setFont(figure.getFont());
		graphics.setForegroundColor(figure.getForegroundColor());
		// Subtracting the text height from the bottom edge makes the text's bottom rest on the
		// rectangle's bottom.
		graphics.drawText(text, x, area.bottom() - size.height);
	}
}
