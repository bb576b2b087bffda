/*
 * Wraps a list of edit parts as a contribution source. At construction it remembers the first part
 * whose state is SELECTED_PRIMARY, and the selected part stays null if no part is primary.
 */
package app.editor.grid;

import app.core.data.source.ContributionSource;

import java.util.Iterator;
import java.util.List;

import org.eclipse.gef.EditPart;

public class PartSelection implements ContributionSource {

  private final List parts;

  private EditPart selectedPart;

  public PartSelection(List parts) {
    super();
    this.selectedPart = null;
    assert null != parts;
    this.parts = parts;
    // Each element is cast to EditPart, so an element of any other type throws ClassCastException.
    for (Iterator it = parts.iterator(); it.hasNext(); ) {
      EditPart part = (EditPart) it.next();
      if (part.getSelected() != EditPart.SELECTED_PRIMARY) {
        continue;
      }
      selectedPart = part;
      return;
    }
  }

  @Override
  public List getParts() {
    return parts;
  }

  @Override
  public Class getElementType() {
    return EditPart.class;
  }

  public EditPart getSelectedPart() {
    return selectedPart;
  }
}
