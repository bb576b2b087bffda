/*
 * An abstract outline page that exposes its inherited edit domain under a package-level accessor.
 */
package app.editor.grid;

/**
 * Outline page of an editor, sharing the editor's command stack through its edit domain.
 */
abstract class OutlinePage extends EditorOutlinePage {

  PageEditDomain getOutlineEditDomain() {
    return getEditDomain();
  }
}
