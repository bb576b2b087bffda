/*
 * Palette layout action that converts the layout to a single column and reports itself applicable
 * only when the layout already has exactly one column.
 */
package app.palette;

import app.plugin.EditorMessages;

import org.eclipse.swt.widgets.Composite;

class SingleColumnAction extends PaletteLayoutAction {
  
  public SingleColumnAction(PaletteContainer2 editor, Composite parent) {
    super(EditorMessages.PaletteSingleColumnAction_name, editor,
        parent);
  }
  
  @Override
  public boolean isApplicable(PaletteLimits selected) {
    // Any other column count, including zero, gives false.
    if (selected.getColumns() == 1)
      return true;
    return false;
  }
  
  @Override
  protected PaletteLimits transform(PaletteLimits edit) {
    return edit.toSingleColumn();
  }
}
