/*
 * Part listener that waits for a given editor part to become the active part. While another part
 * is active, it asks EditorOwner to apply the context id in EDITOR_KEY. Once the editor is active,
 * it unregisters itself from the part service and applies the stored ContextHolder instead.
 */
package app.editor.grid;

import app.context.ContextHolder;
import app.ui.listeners.PartListenerAdapter;

import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPartService;
import org.eclipse.ui.IWorkbenchPart;

class EditorActivationListener extends PartListenerAdapter {

  final EditorOwner owner;

  /**
   * Computed once at class load; decode rewrites the given char array in place and then builds the
   * interned string.
   */
  private static final String EDITOR_KEY = decode("".toCharArray());

  private final ContextHolder context;

  private final IEditorPart editorPart;

  private final IPartService partService;

  EditorActivationListener(EditorOwner owner, IPartService partService, IEditorPart editorPart, ContextHolder context) {
    super();
    this.owner = owner;
    this.partService = partService;
    this.editorPart = editorPart;
    this.context = context;
  }

  // Reverses the per-character XOR encoding of the stored key.
  private static String decode(char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 7) {
        case 0:
          key = 86;
          break;
        case 1:
          key = 102;
          break;
        case 2:
          key = 115;
          break;
        case 3:
          key = 26;
          break;
        case 4:
          key = 27;
          break;
        case 5:
          key = 39;
          break;
        default:
          key = 95;
          break;
      }
      chars[i] = (char) (chars[i] ^ (21 ^ key));
    }
    return new String(chars).intern();
  }

  public void partActivated(IWorkbenchPart part) {
    // The check uses the part service's current active part, not the part passed to the callback.
    if (!partService.getActivePart().equals(editorPart)) {
      EditorOwner.applyContextId(owner, EDITOR_KEY);
      return;
    }
    partService.removePartListener(EditorActivationListener.this);
    EditorOwner.applyContext(owner, context);
  }
}
