/*
 * A curved connection that keeps its own source and target anchors, end decorations and a fixed
 * router, and re-routes itself whenever an anchor moves or changes. Anchors hold this connection
 * as a listener only while it has a parent: addNotify attaches the listeners, removeNotify
 * detaches them and drops the connection from the router, and the anchor setters swap listeners to
 * match. Anchor moves, constraint changes and anchor changes all call revalidate, which also
 * invalidates the router's cached route. The next layout routes the points, recomputes bounds
 * including the decorations, and repaints. Painting is bracketed by GraphicsAlpha.makeOpaque
 * before and makeTransparent after the inherited paint.
 */
package app.chart.label;

import java.util.List;

import org.eclipse.draw2d.AnchorListener;
import org.eclipse.draw2d.ArrowLocator;
import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.ConnectionRouter;
import org.eclipse.draw2d.DelegatingLayout;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.RotatableDecoration;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

import app.editor.parts.GraphicsAlpha;

public class AnchoredConnection extends CurvedConnection implements Connection, AnchorListener {

	private ConnectionAnchor sourceAnchor, targetAnchor;
private RotatableDecoration sourceDecoration, targetDecoration;
/**
 * The router is created once here with this connection; setConnectionRouter ignores its argument,
 * so this instance serves for the figure's whole life.
 */
private ConnectionRouter router= new DirectRouter(this, null);

public AnchoredConnection()
{
// DelegatingLayout positions each child by its locator constraint, which is how the ArrowLocator
// decorations added below end up at the line ends.
setLayoutManager(new DelegatingLayout());
// Two placeholder points stand for source and target until the first routing replaces them.
addPoint(new Point(0, 0));//source
addPoint(new Point(100, 100)); //target
}

@Override
public void addNotify()
{
super.addNotify();
addSourceListener();
addTargetListener();
}

public void anchorMoved(ConnectionAnchor anchor) 
{
revalidate();
}

@Override
public Rectangle getBounds() 
{
    // A null bounds means it was invalidated, as layout does. The code relies on super.getBounds()
    // to refill the field from the points, then unions every child so decorations fall inside the
    // repainted area.
    if (bounds == null) {
        super.getBounds();
        for (int i = 0; i < getChildren().size(); i++) {
            IFigure child = (IFigure)getChildren().get(i);
            bounds.union(child.getBounds());
        }
    }
    return bounds;
  }


public ConnectionRouter getConnectionRouter() 
{
return router;
}

public Object getRoutingConstraint() 
{
try{
    if (getConnectionRouter() != null) {
        // The cast means a non-null constraint from the router must be a List, or a
        // ClassCastException is thrown.
        return (List)getConnectionRouter().getConstraint(this);
    }
    return null;
}catch(RuntimeException ex){
  throw ex;
}
  }


@Override
public ConnectionAnchor getSourceAnchor() {
    return sourceAnchor;
  }


protected RotatableDecoration getSourceDecoration() {
    return sourceDecoration;
  }


@Override
public ConnectionAnchor getTargetAnchor() {
    return targetAnchor;
  }


protected RotatableDecoration getTargetDecoration() {
    return targetDecoration;
  }


private void addSourceListener() 
{
try{
    if (getSourceAnchor() != null) {
        getSourceAnchor().addAnchorListener(this);
    }
}catch(RuntimeException ex){
  throw ex;
}
  }


private void addTargetListener() {
    try{
  if (getTargetAnchor() != null) {
    getTargetAnchor().addAnchorListener(this);
  }
    }catch(RuntimeException ex){
      throw ex;
    }
  }


@Override
public void layout() {
try{
  // Routing needs both ends, so with either anchor unset the existing points are kept.
  if (getSourceAnchor() != null && getTargetAnchor() != null) {
    getConnectionRouter().route(this);
  }
    }catch(RuntimeException ex){
      throw ex;
    }
  // The old bounds are saved before layout; bounds is cleared to force a recompute, and if the new
  // bounds no longer cover the old area, that area is marked dirty in parent coordinates so
  // leftover pixels are erased.
  Rectangle r = bounds;
  super.layout();
  bounds = null;
  if (!getBounds().contains(r)) {
    getParent().translateToParent(r);
    getUpdateManager().addDirtyRegion(getParent(), r);
  }
  repaint();
  fireMoved();
}


@Override
public void removeNotify() 
{
removeSourceListener();
removeTargetListener();
// Listeners are removed first so no anchor event re-validates a connection the router has already
// forgotten.
getConnectionRouter().remove(this);
super.removeNotify();
}

@Override
public void revalidate() {
    super.revalidate();

    // Invalidating the router after the inherited revalidate makes the next layout compute a fresh
    // route.
    getConnectionRouter().invalidate(this);
  }


public void setConnectionRouter(ConnectionRouter cr) 
{
//router is not changeable anymore
}

public void setRoutingConstraint(Object constraint) 
{
try{
    if (getConnectionRouter() != null) {
        getConnectionRouter().setConstraint(this, constraint);
    }
}catch(RuntimeException ex){
  throw ex;
}
revalidate();
}

public void setSourceAnchor(ConnectionAnchor anchor) 
{
try{
  removeSourceListener();
  sourceAnchor = anchor;
  // A null anchor clears the source figure as well.
  setSourceFigure(anchor == null ? null : anchor.getOwner());
  // Without a parent the listener is deferred to addNotify, which registers it when the figure is
  // attached.
  if (getParent() != null) {
    addSourceListener();
  }
}catch(RuntimeException ex){
  throw ex;
}
revalidate();
}

public void setSourceDecoration(RotatableDecoration dec) {
    try{
  if (getSourceDecoration() != null) {
    // The previous decoration is removed from the children so each end carries at most one.
    this.remove(getSourceDecoration());
  }
    }catch(RuntimeException ex){
      throw ex;
    }
  sourceDecoration = dec;
  if (dec != null) {
    add(dec, new ArrowLocator(this, ArrowLocator.SOURCE));
  }
}

public void setTargetAnchor(ConnectionAnchor anchor) {
    try{
  removeTargetListener();
  targetAnchor = anchor;
  setTargetFigure(anchor == null ? null : anchor.getOwner());
  if (getParent() != null) {
    addTargetListener();
  }
    }catch(RuntimeException ex){
      throw ex;
    }
  revalidate();
}

public void setTargetDecoration(RotatableDecoration dec) {
    try{
  if (getTargetDecoration() != null) {
    this.remove(getTargetDecoration());
  }
    }catch(RuntimeException ex){
      throw ex;
    }
  targetDecoration = dec;
  if (dec != null) {
    add(dec, new ArrowLocator(this, ArrowLocator.TARGET));
  }
}

@Override
public void paint(Graphics g){
  GraphicsAlpha.makeOpaque(g);
    super.paint(g);
    GraphicsAlpha.makeTransparent(g);
}


private void removeSourceListener() {
    try{
    if (getSourceAnchor() != null) {
        getSourceAnchor().removeAnchorListener(this);
    }
    }catch(RuntimeException ex){
      throw ex;
    }
  }


private void removeTargetListener() {
    try{
    if (getTargetAnchor() != null) {
        getTargetAnchor().removeAnchorListener(this);
    }
    }catch(RuntimeException ex){
      throw ex;
    }
  }
}
