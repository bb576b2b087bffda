/*
 * Extends GEF's selection manager only to keep a reference to its viewer.
 */
package app.editor.grid;

/**
 * Selection manager of the outline viewer.
 */
class SelectionManager extends org.eclipse.gef.SelectionManager {

  final FilteredCanvasViewer viewer;

  SelectionManager( final FilteredCanvasViewer viewer ) {
    this.viewer = viewer;
  }
}
