/*
 * Finds, at call time, the Anchorable edit part under the mouse pointer in the editor's viewer. It
 * reads the cursor from the display rather than from an event. hasTarget is only a null check on
 * getTarget, so each call repeats the whole lookup.
 */
package app.editor.grid;

import app.editor.connection.Anchorable;

import org.eclipse.gef.EditPart;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;

/**
 * Finds the page under the mouse pointer in the editor's diagram: where pasted elements go.
 */
public class TargetTracker {

  private final FretboardDiagramEditor editor;

  TargetTracker( final FretboardDiagramEditor editor ) {
    this.editor = editor;
  }

  /**
   * @return <b>true</b> when the mouse pointer is over a page of the diagram
   */
  public boolean hasTarget() {
    return getTarget() != null;
  }

  /**
   * @return the page part under the mouse pointer, or <b>null</b>
   */
  public Anchorable getTarget() {
    final ZoomableViewer viewer = editor.getFretboardViewer();
    // There is no target before the viewer exists or after its control is disposed.
    if( viewer == null || viewer.getControl() == null || viewer.getControl().isDisposed() ) {
      return null;
    }
    final Control control = viewer.getControl();
    final Point location = control.toControl( control.getDisplay().getCursorLocation() );
    final Point size = control.getSize();
    // Control coordinates run from 0 up to, but not including, the size. On a control 400 wide, x
    // = 400 already lies outside, and so does any negative value.
    if( location.x < 0 || location.y < 0 || location.x >= size.x || location.y >= size.y ) {
      return null;
    }
    EditPart part = viewer.findObjectAt( new org.eclipse.draw2d.geometry.Point( location.x, location.y ) );
    // The walk climbs from the deepest part hit to its nearest Anchorable ancestor. Passing the
    // root's null parent gives null.
    while( part != null && !( part instanceof Anchorable ) ) {
      part = part.getParent();
    }
    return (Anchorable)part;
  }
}
