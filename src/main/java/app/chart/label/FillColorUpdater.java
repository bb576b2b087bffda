/*
 * Colour updater that stores a new colour as the note figure's secondary colour, then passes that
 * stored colour to the body as its primary colour.
 */
package app.chart.label;

import org.eclipse.draw2d.Figure;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

class FillColorUpdater extends ColorUpdater {

	final NoteFigure owner;

	FillColorUpdater(NoteFigure owner, Figure target, Color currentValue, RGB rgb) {
		super(target, currentValue, rgb);
		this.owner= owner;
	}

	@Override
	protected void applyColor(Color c) {
		NoteFigure.setSecondaryOf(owner, c);
		NoteFigure.getBodyOf(owner).applyPrimaryColor(NoteFigure.getSecondaryOf(owner));
	}

}
