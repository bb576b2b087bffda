/*
 * Watches the editor's file. Each change event schedules a check on the UI thread after a short
 * delay. check compares a fresh fingerprint of the file with the last one and does nothing when
 * they match; otherwise it stores the new fingerprint. If a save was announced, it only consumes
 * that flag; if the file is unreadable, it asks whether to keep or close the editor; and otherwise
 * it offers a reload. prepareForSave must be called before the editor writes the file.
 */
package app.editor.grid;

import app.files.FileWatcher;
import app.plugin.EditorMessages;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.Arrays;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 * Watches the file of an editor: when another program changes it, offers to reload it; when it is
 * deleted, offers to keep the diagram open (as unsaved) or to close it. The editor's own saves are
 * told apart by the digest of the file's content.
 */
class ModelFileObserver implements FileWatcher.Observer {

  /** Time given to a write to finish before the file is read, in milliseconds. */
  private static final int SETTLE_DELAY = 500;

  private final FretboardDiagramEditor editor;

  /**
   * May be null; the raw content is then compared instead of a digest.
   */
  private final MessageDigest digest;

  private final Path file;

  /**
   * Null when the file could not be read. Arrays.equals treats two nulls as equal, so a file that
   * stays missing raises only one question.
   */
  private byte[] fingerprint;

  /**
   * Set by prepareForSave and cleared by the first change detected afterwards.
   */
  private boolean saving;

  ModelFileObserver( final FretboardDiagramEditor editor, final MessageDigest digest, final Path file ) {
    this.editor = editor;
    this.digest = digest;
    this.file = file;
    // Taken at construction, so the first check compares against the content as it was when the
    // editor was opened.
    fingerprint = fingerprint();
  }

  /**
   * The next change of the file is the editor's own save.
   */
  void prepareForSave() {
    saving = true;
  }

  /**
   * @return the digest of the file's content (the content itself without a digest), <b>null</b> when
   *         the file cannot be read
   */
  private byte[] fingerprint() {
    try {
      final byte[] content = Files.readAllBytes( file );
      if( digest == null ) {
        return content;
      }
      // Reset clears any leftover state in the digest before it hashes the content.
      digest.reset();
      return digest.digest( content );
    }
    catch( final IOException e ) {
      return null;
    }
  }

  @Override
  public void fileChanged( final Path changed, final FileWatcher.Change change ) {
    // asyncExec moves the work to the UI thread, where SWT requires timerExec to be called. A
    // burst of events schedules several checks, and the later ones find the fingerprint already
    // updated and return.
    Display.getDefault().asyncExec( () -> Display.getDefault().timerExec( SETTLE_DELAY, this::check ) );
  }

  /**
   * Compares the file with the content last seen and asks the user what to do when another program
   * changed or deleted it.
   */
  void check() {
    // The editor is closed, so there is no one left to ask.
    if( FretboardDiagramEditor.accessIsViewerDisposed( editor ) ) {
      return;
    }
    final byte[] current = fingerprint();
    // A touch without a content change, or a repeat check after the same change, ends here.
    if( Arrays.equals( current, fingerprint ) ) {
      return;
    }
    // The fingerprint is updated before the dialog, so the same change is never asked about twice.
    fingerprint = current;
    // The flag is consumed by the first detected change, whatever caused it.
    if( saving ) {
      saving = false;
      return;
    }
    // Null means the file is gone or cannot be read.
    if( current == null ) {
      if( MessageDialog.openQuestion( editor.getSite().getShell(),
                                      EditorMessages.FretboardDiagramEditor_dialogNonExistingTitle,
                                      EditorMessages.FretboardDiagramEditor_dialogNonExistingMessage ) ) {
        // Keeping the diagram marks it dirty, so it can be saved again.
        FretboardDiagramEditor.accessMarkDirty( editor );
      }
      else {
        // false closes the editor without offering to save.
        editor.getSite().getPage().closeEditor( editor, false );
      }
      return;
    }
    if( MessageDialog.openQuestion( editor.getSite().getShell(),
                                    EditorMessages.FretboardDiagramEditor_dialogReloadTitle,
                                    EditorMessages.FretboardDiagramEditor_dialogReloadMessage ) ) {
      // The reload runs through the editor's populate job.
      FretboardDiagramEditor.getPopulateJob( editor ).schedule();
    }
  }
}
