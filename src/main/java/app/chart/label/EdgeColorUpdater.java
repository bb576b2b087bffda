package app.chart.label;

import org.eclipse.draw2d.Figure;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

class EdgeColorUpdater extends ColorUpdater {

	final LabelFigure owner;

	EdgeColorUpdater(LabelFigure owner, Figure target, Color currentValue, RGB rgb) {
		super(target, currentValue, rgb);
		this.owner= owner;
	}

	@Override
	protected void applyColor(Color c) {
		// Unlike the NoteFigure updaters, this writes only the owner's secondary colour.
		LabelFigure.setSecondaryColorOf(owner, c);
	}

}
