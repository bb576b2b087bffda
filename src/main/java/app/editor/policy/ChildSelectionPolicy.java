/*
 * Selection policy for ContainerPart hosts. It returns the host already cast to that type, and
 * after the inherited hide step it notifies the container.
 */
package app.editor.policy;

import app.editor.connection.ContainerPart;

import org.eclipse.gef.EditPart;

public class ChildSelectionPolicy extends SelectionHighlightPolicy {

  @Override
  public void setHost(EditPart host) {
    // Assertions run only when enabled, so a non-container host is otherwise accepted and fails
    // later with ClassCastException in getContainerHost.
    assert host instanceof ContainerPart;
    super.setHost(host);
  }

  public ContainerPart getContainerHost() {
    return (ContainerPart)super.getHost();
  }

  @Override
  protected void hideSelection() {
    super.hideSelection();
    getContainerHost().onHideSelection();
  }

  @Override
  public EditPart getHost() {
    return getContainerHost();
  }
}
