package app.chart.label;

import org.eclipse.draw2d.Figure;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

class LabelColorUpdater extends ColorUpdater {

	final FretNote owner;

	LabelColorUpdater(FretNote owner, Figure target, Color currentValue, RGB rgb) {
		super(target, currentValue, rgb);
		this.owner= owner;
	}

	@Override
	protected void applyColor(Color c) {
		// Set first, so the body receives the colour read back from the owner as its secondary.
		FretNote.setAccentOf(owner, c);
		FretNote.getBodyOf(owner).applySecondaryColor(FretNote.getAccentOf(owner));
	}

}
