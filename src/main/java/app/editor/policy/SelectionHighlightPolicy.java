/*
 * Selection policy that recolors the border of the move handle on primary selection.
 * setSelectedState records the last state, and for an ActivityFlag host that is primary-selected
 * it sets the handle's LineBorder to a fixed selection color while active, or back to the saved
 * color otherwise. It then repaints a layer.
 */
package app.editor.policy;

import java.util.Optional;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.gef.EditPart;
import org.eclipse.nebula.widgets.opal.commons.SWTGraphicUtil;
import org.eclipse.swt.graphics.Color;

import app.editor.connection.ActivityFlag;

public class SelectionHighlightPolicy extends BaseSelectionPolicy {
  private static final String layerName = "".intern();
  private static final Color SELECTION_COLOR = SWTGraphicUtil.getColorSafely(23, 199, 64);

  private int selectedState;
  private Color savedColor;

  public SelectionHighlightPolicy() {
    // Selection constants in EditPart are non-negative, so the first call always counts as a state
    // change.
    this.selectedState = -1;
  }

  @Override
  protected void setSelectedState(int state) {
    super.setSelectedState(state);
    // Hosts that are not ActivityFlag get only the inherited behaviour, with no recoloring and no
    // state tracking.
    final ActivityFlag flag = Optional.ofNullable(getHost()).filter(ActivityFlag.class::isInstance).map(ActivityFlag.class::cast).orElse(null);
    if (flag == null)
      return;
    final boolean stateChanged = state != selectedState;
    if (stateChanged)
      selectedState = state;
    // Plain or no selection leaves the border untouched.
    if (EditPart.SELECTED_PRIMARY == state)
      updateBorderColor(stateChanged, flag.isActive());
  }

  private void updateBorderColor(boolean stateChanged, boolean active) {
    // Nothing happens when no move handle is found or its border is not a LineBorder.
    Optional.ofNullable(findMoveHandle()).map(Figure::getBorder).filter(LineBorder.class::isInstance).map(LineBorder.class::cast)
        .ifPresent(lineBorder -> {
          // remember the original color before highlighting, restore it when inactive
          if (stateChanged && active)
            savedColor = lineBorder.getColor();
          // Example: becoming active saves the current color first, so a later inactive call
          // restores it. Repeated active calls keep the first saved color.
          lineBorder.setColor(active ? SELECTION_COLOR : savedColor);
          refreshLayer();
        });
  }

  private void refreshLayer() {
    // Skips the repaint when the layer lookup returns null.
    Optional.ofNullable(getLayer(layerName)).ifPresent(IFigure::repaint);
  }
}
