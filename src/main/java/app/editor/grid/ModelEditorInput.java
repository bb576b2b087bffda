/*
 * Path-based editor input that loads its ColorGroup, possibly throwing IOException.
 */
package app.editor.grid;

import app.editor.model.ColorGroup;

import java.io.IOException;

import org.eclipse.ui.IPathEditorInput;

public interface ModelEditorInput extends IPathEditorInput {

  ColorGroup getModel() throws IOException;
}
