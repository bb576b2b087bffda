/*
 * After each layout of the observed container, the owning FigureUpdater is refreshed, so the
 * refresh sees the final child bounds.
 */
package app.chart.label;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LayoutListener;

class PostLayoutListener extends LayoutListener.Stub {

  final FigureUpdater owner;

  PostLayoutListener(FigureUpdater figureUpdater) {
    owner = figureUpdater;
  }

  @Override
  public void postLayout(IFigure container) {
    FigureUpdater.refresh(owner);
  }

}
