package app.chart.label;

import org.eclipse.draw2d.FigureListener;
import org.eclipse.draw2d.IFigure;

/**
 * Forwards every move of the watched figure to its FigureUpdater, ignoring the source.
 */
class OwnerMoveListener implements FigureListener {

	final FigureUpdater owner;

OwnerMoveListener(FigureUpdater owner__)
{
this.owner = owner__;
}

@Override
public void figureMoved(IFigure source_)
{
FigureUpdater.handleFigureMoved(owner);
}

}
