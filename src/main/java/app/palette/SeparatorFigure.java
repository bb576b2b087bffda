package app.palette;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * The Figure used to draw the PaletteSeparator.
 */
class SeparatorFigure extends Figure {

	final PaletteEditPartFactory owner;

	/**
	 * Create a new SeparatorFigure with the given parent {@link PaletteEditPartFactory}.
	 *
	 * @param factory the owner
	 */
	public SeparatorFigure(PaletteEditPartFactory factory) {
		super();
		owner = factory;
		setBackgroundColor(ColorConstants.yellow);
		setOpaque(true);
	}

	@Override
	public Dimension getPreferredSize(int wHint, int hHint) {
		return new Dimension(wHint, 3);
	}

	@Override
	protected void paintFigure(Graphics g) {
		g.setForegroundColor(ColorConstants.buttonDarker);
		Rectangle bound = getBounds();
		int ht = bound.y + bound.height / 2;
		g.drawLine(bound.x, ht, bound.x + bound.width, ht);
	}

}
