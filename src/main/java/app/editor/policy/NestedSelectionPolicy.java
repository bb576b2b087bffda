/*
 * Selection policy for an Activatable host whose parent may be a ContainerPart. setHost caches
 * that parent. While the parent exists, its selected state replaces the requested one, it becomes
 * the edit target, and it is notified when selection hides. Without it, the host itself is used
 * and the requested state passes through unchanged.
 */
package app.editor.policy;

import app.editor.connection.Activatable;
import app.editor.connection.ContainerPart;

import java.util.List;
import java.util.Optional;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.editparts.LayerManager;
import org.eclipse.gef.handles.MoveHandle;

public class NestedSelectionPolicy extends SelectionHighlightPolicy {
  private static final String layerName2 = "".intern();
  private ContainerPart containerPart;

  @Override
  public void setHost(EditPart host) {
    assert host instanceof Activatable;
    super.setHost(host);
    // A null parent, or one that is not a ContainerPart, leaves containerPart null; it is
    // recomputed only on each setHost call.
    containerPart = Optional.of(host).map(EditPart::getParent).filter(ContainerPart.class::isInstance).map(ContainerPart.class::cast)
        .orElse(null);
  }

  @Override
  protected void setSelectedState(int state) {
    // Example: a request for SELECTED_PRIMARY while the parent reports SELECTED passes SELECTED to
    // the base, so the child mirrors its container.
    final int currentState = containerPart == null ? state : containerPart.getSelected();
    super.setSelectedState(currentState);
  }

  public Activatable getActivatableHost() {
    return (Activatable)super.getHost();
  }

  @Override
  protected void hideSelection() {
    super.hideSelection();
    Optional.ofNullable(containerPart).ifPresent(ContainerPart::onHideSelection);
  }

  @Override
  protected GraphicalEditPart getEditTarget() {
    if (containerPart == null)
      return getActivatableHost();
    return containerPart;
  }

  /**
   * Adds no resize handles.
   */
  @Override
  protected void createResizeHandle(List handles, int direction) {
  }

  /**
   * Adds no move handle.
   */
  @Override
  protected void createMoveHandle(List handles) {
  }

  @Override
  protected MoveHandle findMoveHandle() {
    // Looks in the named layer of the edit target's viewer for the first MoveHandle child,
    // returning null if none is found.
    return (MoveHandle)LayerManager.Helper.find(getEditTarget()).getLayer(layerName2).getChildren().stream().filter(MoveHandle.class::isInstance).map(MoveHandle.class::cast).findFirst().orElse(null);
  }

  @Override
  public EditPart getHost() {
    return getActivatableHost();
  }
}
