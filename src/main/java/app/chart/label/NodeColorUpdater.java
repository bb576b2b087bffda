package app.chart.label;

import org.eclipse.draw2d.Figure;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

class NodeColorUpdater extends ColorUpdater {

	final LabelItem owner;

	NodeColorUpdater(LabelItem owner, Figure target, Color currentValue, RGB rgb) {
		super(target, currentValue, rgb);
		this.owner= owner;
	}

	@Override
	protected void applyColor(Color c) {
		// Unlike the FretNote updaters, this writes only the owner's primary colour.
		LabelItem.setPrimaryColorOf(owner, c);
	}

}
