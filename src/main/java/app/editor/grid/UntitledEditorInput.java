/*
 * Gives an editor input with no backing file. Each getModel call builds a fresh document with one
 * empty page at index 0 and a ruler on the top and on the left, so it never throws IOException.
 * exists is false, and there is no image, persistable element or adapter.
 */
package app.editor.grid;

import app.editor.model.ChildListModel;
import app.editor.model.ColorGroup;
import app.model.RulerModel;
import app.plugin.EditorMessages;

import org.eclipse.core.runtime.IPath;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IPersistableElement;

/**
 * Editor input of a new document that has no file yet: one blank page, a ruler on the top and on
 * the left. Its path is the bare document name, so saving asks for a folder.
 */
public class UntitledEditorInput implements ModelEditorInput {

  @Override
  public ColorGroup getModel() {
    // Each call returns a new document, so the caller owns it and must dispose it.
    final ColorGroup document = new ColorGroup();
    document.insertPage( new ChildListModel(), 0 );
    document.setRuler( PositionConstants.TOP, new RulerModel( true ) );
    document.setRuler( PositionConstants.LEFT, new RulerModel( false ) );
    return document;
  }

  @Override
  public IPath getPath() {
    // The path is relative and holds only the name. If a name contained slashes,
    // fromPortableString would split it into several segments.
    return org.eclipse.core.runtime.Path.fromPortableString( getName() );
  }

  @Override
  public boolean exists() {
    return false;
  }

  @Override
  public ImageDescriptor getImageDescriptor() {
    return null;
  }

  @Override
  public String getName() {
    return EditorMessages.NewDocumentEditorInput_newDocumentName;
  }

  @Override
  public IPersistableElement getPersistable() {
    return null;
  }

  @Override
  public String getToolTipText() {
    // The tooltip is the name itself.
    return getName();
  }

  @Override
  public <T> T getAdapter( final Class<T> adapter ) {
    return null;
  }
}
