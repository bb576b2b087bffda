/*
 * Marks the editor dirty on every property change it receives, whatever the property name or
 * values. Which changes it hears depends only on where it is registered.
 */
package app.editor.grid;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Marks the editor dirty when a viewer setting kept in the document (rulers, grid, snapping)
 * changes.
 */
class ViewerPropertyListener implements PropertyChangeListener {

  private final FretboardDiagramEditor editor;

  private ViewerPropertyListener( final FretboardDiagramEditor editor ) {
    this.editor = editor;
  }

  // Package-visible entry point to the private constructor
  ViewerPropertyListener( final FretboardDiagramEditor editor, final ViewerPropertyListener ignored ) {
    // The second argument is ignored, so null works.
    this( editor );
  }

  @Override
  public void propertyChange( final PropertyChangeEvent event ) {
    FretboardDiagramEditor.accessMarkDirty( editor );
  }
}
