/*
 * Forwards every figure-moved event to FigureUpdater.handleFigureMoved for the updater given at
 * construction, whichever figure moved.
 */
package app.chart.label;

import org.eclipse.draw2d.FigureListener;
import org.eclipse.draw2d.IFigure;

class OwnerMoveListener implements FigureListener {

	final FigureUpdater owner;

OwnerMoveListener(FigureUpdater owner)
{
this.owner = owner;
}

@Override
public void figureMoved(IFigure source)
{
FigureUpdater.handleFigureMoved(owner);
}

}
