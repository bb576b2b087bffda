/*
 * On each layout of the diagram, DiagramFigure's static helpers apply a pending layout if one is
 * set. Otherwise they refresh the diagram when the owner is dirty. The layout manager still runs
 * afterwards.
 */
package app.chart.label;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LayoutListener;

class LayoutCheckListener extends LayoutListener.Stub {

  final DiagramFigure owner;

  LayoutCheckListener(DiagramFigure figure) {
    owner = figure;
  }

  @Override
  public boolean layout(IFigure diagram) {
    boolean hasAppliedLayout = false;

    if (DiagramFigure.getPendingState(owner).isSet()) {
      hasAppliedLayout = DiagramFigure.applyLayout(owner, diagram);
      // A layout that was applied ends the check, so no refresh follows in the same pass.
      if (hasAppliedLayout) {
        return false;
      }
    }
    if (DiagramFigure.isDirty(owner)) {
      DiagramFigure.refresh(owner, diagram);
    }
    return false;
  }
}
