/*
 * Polyline base that holds the orientation, layout options and source and target figures used to
 * draw and size a routed figure. Setters only store values and trigger no relayout or repaint.
 * Subclasses read the values through the getters.
 */
package app.chart.label;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Polyline;
import app.layout.Orientation;

public abstract class DecoratedPolyline2 extends Polyline implements RoutingConfigurable {
  private Orientation             orientation;
  private BoundsHelper          layoutOptions;
  private IFigure sourceFigure;
  private IFigure targetFigure;

  public DecoratedPolyline2() {
    super();
  }

  @Override
  public void setOrientation(final Orientation newOrientation) {
    this.orientation = newOrientation;
  }

  /**
   * Protected so a subclass can filter the figure before storing it, as BracketFigure does.
   */
  protected void setSourceFigure(final IFigure newSourceFigure) {
    this.sourceFigure = newSourceFigure;
  }

  protected void setTargetFigure(final IFigure newTargetFigure) {
    this.targetFigure = newTargetFigure;
  }

  @Override
  public void setRouteStyle(final BoundsHelper newLayoutOptions) {
    this.layoutOptions = newLayoutOptions;
  }


  public IFigure getTargetFigure() {
    return this.targetFigure;
  }

  public IFigure getSourceFigure() {
    return this.sourceFigure;
  }

  public BoundsHelper getLayoutOptions() {
    return this.layoutOptions;
  }

  public Orientation getOrientation() {
    return this.orientation;
  }

}
