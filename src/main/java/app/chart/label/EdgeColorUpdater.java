package app.chart.label;

import org.eclipse.draw2d.Figure;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

class EdgeColorUpdater extends ColorUpdater {

	final LabelItem owner;

	EdgeColorUpdater(LabelItem owner, Figure target, Color currentValue, RGB rgb) {
		super(target, currentValue, rgb);
		this.owner= owner;
	}

	@Override
	protected void applyColor(Color c) {
		// Unlike the FretNote updaters, this writes only the owner's secondary colour.
		LabelItem.setSecondaryColorOf(owner, c);
	}

}
