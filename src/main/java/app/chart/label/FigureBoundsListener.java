/*
 * Calls refreshAppearance on a NoteFigure whenever a watched figure's size changes.
 */
package app.chart.label;

import org.eclipse.draw2d.FigureListener;
import org.eclipse.draw2d.IFigure;

/**
 * Refreshes a capo figure's look when its size changes.
 */
class FigureBoundsListener implements FigureListener {

	private int lastWidth, lastHeight;
	final NoteFigure host;

	FigureBoundsListener(NoteFigure host){
		this.host= host;
	}

	@Override
	public void figureMoved(IFigure source) {
		// figureMoved also reports moves, and comparing with the last size skips those. Both sizes
		// start at 0, so the first non-empty size always refreshes.
		if(source.getBounds().width==lastWidth && source.getBounds().height==lastHeight) return;
		lastWidth= source.getBounds().width;
		lastHeight= source.getBounds().height;
		host.refreshAppearance();
	}

}
