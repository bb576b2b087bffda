package app.chart.label;

import org.eclipse.draw2d.Figure;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

class NodeColorUpdater extends ColorUpdater {

	final LabelFigure owner;

	NodeColorUpdater(LabelFigure owner, Figure target, Color currentValue, RGB rgb) {
		super(target, currentValue, rgb);
		this.owner= owner;
	}

	@Override
	protected void applyColor(Color c) {
		// Unlike the NoteFigure updaters, this writes only the owner's primary colour.
		LabelFigure.setPrimaryColorOf(owner, c);
	}

}
