/*
 * A drop listener for palette entries dragged onto the diagram. A template that is itself a
 * CreationFactory is used as the factory for the drop, and any other template yields no factory.
 */
package app.editor.grid;

import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.dnd.TemplateTransferDropTargetListener;
import org.eclipse.gef.requests.CreationFactory;

/**
 * Creates the element of a palette entry dragged onto the diagram.
 */
class PaletteDropTargetListener extends TemplateTransferDropTargetListener {

  private final FretboardDiagramEditor editor;

  PaletteDropTargetListener( final FretboardDiagramEditor editor, final EditPartViewer viewer ) {
    super( viewer );
    this.editor = editor;
  }

  @Override
  protected CreationFactory getFactory( final Object template ) {
    // Creation entries pass the same object as template and factory, which is why the template can
    // be returned as it is.
    return template instanceof CreationFactory ? (CreationFactory)template : null;
  }
}
