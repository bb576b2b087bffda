/*
 * Page part listener that schedules the editor's populate job when the editor itself is first
 * activated, and then unregisters itself. Until that happens, activating a part whose id equals
 * PART_ID makes the active workbench page activate the editor instead.
 */
package app.editor.grid;

import app.ui.listeners.PartListener2Adapter;

import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.PlatformUI;

class PartActivationListener extends PartListener2Adapter {

  final FretboardDiagramEditor editor;

  private static final String PART_ID = decode("".toCharArray());

  PartActivationListener(FretboardDiagramEditor editor) {
    super();
    this.editor = editor;
  }

  // Reverses the per-character XOR encoding of the stored part id.
  private static String decode(char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 7) {
        case 0:
          key = 20;
          break;
        case 1:
          key = 97;
          break;
        case 2:
          key = 98;
          break;
        case 3:
          key = 65;
          break;
        case 4:
          key = 69;
          break;
        case 5:
          key = 78;
          break;
        default:
          key = 77;
          break;
      }
      chars[i] = (char) (chars[i] ^ (5 ^ key));
    }
    return new String(chars).intern();
  }

  public void partActivated(IWorkbenchPartReference ref) {
    // getPart(false) does not restore a part that has not been created yet, so an unrestored
    // reference never matches the editor.
    if (ref.getPart(false) == editor) {
      editor
          .getSite()
          .getPage()
          .removePartListener(PartActivationListener.this);
      FretboardDiagramEditor.getPopulateJob(editor).schedule();
      return;
    }
    if (!PART_ID.equals(ref.getId())) {
      return;
    }
    IWorkbenchPage page =
        PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
    // getActivePage can return null, and then nothing is activated.
    if (null == page) {
      return;
    }
    page.activate(editor);
  }
}
