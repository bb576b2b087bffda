/*
 * Palette layout action that converts the layout to two columns and reports itself applicable only
 * when the layout already has exactly two columns.
 */
package app.palette;

import app.plugin.EditorMessages;

import org.eclipse.swt.widgets.Composite;

class TwoColumnsAction extends PaletteLayoutAction {
  
  public TwoColumnsAction(PaletteContainer2 editor, Composite parent) {
    super(EditorMessages.PaletteTwoColumnsAction_name, editor,
        parent);
  }
  
  @Override
  public boolean isApplicable(PaletteLimits selected) {
    // Any other column count, including one or three, gives false.
    if (selected.getColumns() == 2)
      return true;
    return false;
  }
  
  @Override
  protected PaletteLimits transform(PaletteLimits edit) {
    return edit.toTwoColumns();
  }
}
