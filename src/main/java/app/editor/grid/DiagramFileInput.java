/*
 * Editor input for a diagram stored in a file. The path is made absolute once, and equality, hash,
 * name and tooltip all work on that absolute path, so two inputs for the same file compare equal.
 * getModel reads the file anew through ModelFiles on every call, and openError wraps a read
 * failure in an error status for display.
 */
package app.editor.grid;

import app.editor.model.ColorGroup;
import app.model.ModelFiles;
import app.plugin.Activator;
import app.plugin.EditorMessages;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IPersistableElement;

/**
 * Editor input of a diagram file.
 */
public class DiagramFileInput implements ModelEditorInput {

  private final Path file;

  public DiagramFileInput( final Path file ) {
    // A relative path is resolved against the working directory at construction time and then
    // stays fixed.
    this.file = file.toAbsolutePath();
  }

  /**
   * Reads the diagram of the file.
   *
   * @throws IOException when the file is missing or damaged
   */
  @Override
  public ColorGroup getModel() throws IOException {
    // Nothing is cached: every call reads the file again.
    return ModelFiles.read( file );
  }

  /**
   * @return the error shown when the document of a file cannot be read
   */
  static IStatus openError( final IOException error ) {
    // The plug-in id of the status is the Activator class name, and the IOException is kept as its
    // cause.
    return new Status( IStatus.ERROR, Activator.class.getName(),
                       EditorMessages.FretboardDiagramEditor_openDiagramErrorMessage, error );
  }

  @Override
  public IPath getPath() {
    // Converts the java.nio path to Eclipse's IPath, using the platform's path syntax.
    return org.eclipse.core.runtime.Path.fromOSString( file.toString() );
  }

  @Override
  public boolean exists() {
    // Checked at call time, so it turns false once the file is deleted.
    return Files.exists( file );
  }

  @Override
  public ImageDescriptor getImageDescriptor() {
    return null;
  }

  @Override
  public String getName() {
    return file.getFileName().toString();
  }

  @Override
  public IPersistableElement getPersistable() {
    // Returning null means the workbench does not save this input to restore the editor in a later
    // session.
    return null;
  }

  @Override
  public String getToolTipText() {
    return file.toString();
  }

  @Override
  public <T> T getAdapter( final Class<T> adapter ) {
    // No adapters are offered for any type.
    return null;
  }

  @Override
  public boolean equals( final Object other ) {
    // Path.equals compares the paths themselves without touching the file system, so two
    // differently written paths to the same file stay unequal.
    return other instanceof DiagramFileInput && ( (DiagramFileInput)other ).file.equals( file );
  }

  @Override
  public int hashCode() {
    return file.hashCode();
  }
}
