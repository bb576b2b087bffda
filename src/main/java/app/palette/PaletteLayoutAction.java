/*
 * Base for actions that switch the palette's column layout. run takes the current layout and lets
 * the subclass transform it. It then shrinks the editor's ruler composite by 20 pixels in each
 * direction, applies the new layout to the parent composite's GridData, relays out the
 * grandparent, and finally stores and activates the layout.
 */
package app.palette;

import app.editor.commands.ModelCommand2;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

abstract class PaletteLayoutAction extends Action {
  protected final PaletteContainer2 editor;
  private final Composite parent;
  
  public PaletteLayoutAction(String text, PaletteContainer2 editor,
      Composite parent) {
    super(text);
    this.editor = editor;
    this.parent = parent;
  }

  @Override
  public void run() {
    PaletteLimits selected = editor.getColumnLayout();
    // The counter is read before the change, so any increment below is relative to its value at
    // the start of run.
    int count = PaletteLimits.getCount();
    PaletteLimits result = transform(selected);
    Rectangle diagramBounds = editor.getRulerComposite().getBounds();
    diagramBounds.height -= 20;
    diagramBounds.width -= 20;
    editor.getRulerComposite().setBounds(diagramBounds);
    // Layout data that is not GridData makes this cast throw ClassCastException.
    GridData layoutData = (GridData) parent.getLayoutData();
    result.applyTo(layoutData);
    Composite p = parent.getParent();
    // Passing true flushes cached sizes, so the new GridData and the shrunk ruler bounds take
    // effect.
    p.layout(true);
    editor.setColumnLayout(result);
    result.activate();
    // The counter grows by one only when ModelCommand2 reports that it cannot run.
    if (!ModelCommand2.canRun())
      PaletteLimits.setCount(count + 1);
  }

  protected abstract PaletteLimits transform(PaletteLimits edit);
  
  /**
   * Tells whether the given layout already has this action's column count.
   */
  public abstract boolean isApplicable(PaletteLimits selected);
}
