/*
 * Colour updater that stores a new colour as the note figure's accent colour, then passes that
 * stored colour to the body as its secondary colour.
 */
package app.chart.label;

import org.eclipse.draw2d.Figure;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

class LabelColorUpdater extends ColorUpdater {

	final NoteFigure owner;

	LabelColorUpdater(NoteFigure owner, Figure target, Color currentValue, RGB rgb) {
		super(target, currentValue, rgb);
		this.owner= owner;
	}

	@Override
	protected void applyColor(Color c) {
		NoteFigure.setAccentOf(owner, c);
		NoteFigure.getBodyOf(owner).applySecondaryColor(NoteFigure.getAccentOf(owner));
	}

}
