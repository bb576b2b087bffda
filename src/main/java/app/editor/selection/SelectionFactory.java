/*
 * Creates the normal, drag and root EditContext selections for a given viewer.
 */
package app.editor.selection;

import app.editor.grid.DeprecatedCanvasViewer;

public interface SelectionFactory {

	EditContext createSelection(DeprecatedCanvasViewer viewer);

	EditContext createDragSelection(DeprecatedCanvasViewer viewer);

	EditContext createRootSelection(DeprecatedCanvasViewer viewer);

}
