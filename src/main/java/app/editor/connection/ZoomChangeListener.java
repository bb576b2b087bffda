/*
 * Switches the owner's shadow figure into zoomed-out mode whenever zoom is below 0.6, and out of
 * it at 0.6 or above.
 */
package app.editor.connection;

import org.eclipse.gef.editparts.ZoomListener;

class ZoomChangeListener implements ZoomListener {
  final Anchorable owner;
  
  ZoomChangeListener(Anchorable owner) {
    this.owner = owner;
  }
  
  public void zoomChanged(double zoom) {
    owner.getShadowFigure().setZoomedOut(zoom < 0.6);
  }
}
