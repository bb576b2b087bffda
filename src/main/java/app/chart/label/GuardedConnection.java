/*
 * Draws a polyline connection but skips outlining its line when either end is blocking. An end is
 * blocking when its anchor owner has a LabelFigure ancestor, found by FigureLookup, whose
 * isAllowedRight returns false. Painting is bracketed by GraphicsAlpha opaque and transparent
 * calls.
 */
package app.chart.label;

import java.util.Optional;

import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PolylineConnection;

import app.editor.parts.GraphicsAlpha;

public class GuardedConnection extends PolylineConnection {

@Override
public void paint(Graphics g)
{
GraphicsAlpha.makeOpaque(g);
super.paint(g);
GraphicsAlpha.makeTransparent(g);
}

@Override
protected void outlineShape(Graphics g)
{
try{
if (!(isBlocking(getSourceAnchor()) || isBlocking(getTargetAnchor())))
    {
    super.outlineShape(g);
    }
    }catch(RuntimeException ex){
      throw ex;
    }
}

// an end is blocking when its figure has a label item that is not allowed
private boolean isBlocking(ConnectionAnchor anchor)
{
// A null anchor or an anchor without an owner gives a null figure, which counts as not blocking.
IFigure figure = Optional.ofNullable(anchor).
    map(ConnectionAnchor::getOwner).
    orElse(null);
if (figure != null)
    {
    LabelFigure router = FigureLookup.findRouterAncestor(figure);
try{
    return
      router != null &&
      !router.isAllowedRight();
    }catch(RuntimeException ex){
      throw ex;
    }
    }
else
    {
    return false;
    }
}

}
