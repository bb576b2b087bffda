/*
 * Moves the property sheet to a fixed tab while the header or footer editing context is active.
 * Once neither context is active, it puts the tab that was selected before back. The previous tab
 * id and a restore flag carry this state from one context change to the next.
 */
package app.editor.grid;

import app.context.EditorContext;

import java.util.Arrays;
import java.util.Set;

import org.eclipse.core.commands.contexts.ContextManagerEvent;
import org.eclipse.core.commands.contexts.IContextManagerListener;

final class TabContextListener implements IContextManagerListener {

  /**
   * Computed once by the static block when the class loads.
   */
  private static final String DEFAULT_TAB_ID;

  static {
    // The tab id is kept encoded and decoded when the class is loaded
    final char[] chars = "".toCharArray();
    int index = 0;
    while (index < chars.length) {
      final int key;
      switch (index % 7) {
        case 0:
          key = 89;
          break;
        case 1:
          key = 109;
          break;
        case 2:
          key = 9;
          break;
        case 3:
          key = 16;
          break;
        case 4:
          key = 123;
          break;
        case 5:
          key = 34;
          break;
        default:
          key = 58;
          break;
      }
      // Each character is XORed with 80 XOR the key for its position, and the key repeats every
      // seven characters.
      chars[index] = (char) (chars[index] ^ (80 ^ key));
      index++;
    }
    DEFAULT_TAB_ID = new String(chars).intern();
  }

  final FretboardDiagramEditor editor;
  private String previousTabId;
  /**
   * True from entering header or footer editing until the earlier tab has been selected again.
   */
  private boolean restoreTab;

  private TabContextListener(final FretboardDiagramEditor editor) {
    this.editor = editor;
    this.restoreTab = false;
  }

  // Package-visible entry point to the private constructor
  TabContextListener(final FretboardDiagramEditor editor, final TabContextListener ignored) {
    this(editor);
  }

  @Override
  public void contextManagerChanged(final ContextManagerEvent event) {
    // Changes that leave the active contexts as they were, or that come while the editor has no
    // property sheet page, are ignored.
    if (!event.isActiveContextsChanged() || FretboardDiagramEditor.getPropertySheetPage(this.editor) == null) {
      return;
    }
    final Set<String> active = event.getContextManager().getActiveContextIds();
    final boolean isEditingElement = active.contains(EditorContext.HEADER.getId())
      || active.contains(EditorContext.FOOTER.getId());
    // This branch runs on every active-context change while header or footer editing stays active,
    // so previousTabId takes whatever tab is selected at that moment.
    if (isEditingElement && FretboardDiagramEditor.getPropertySheetPage(this.editor).getSelectedTab() != null) {
      this.previousTabId = FretboardDiagramEditor.getPropertySheetPage(this.editor).getSelectedTab().getId();
      this.restoreTab = true;
      FretboardDiagramEditor.getPropertySheetPage(this.editor).setSelectedTab(DEFAULT_TAB_ID);
    } else if (!isEditingElement && this.restoreTab) {
      // The earlier tab is restored only if it is still among the active tabs; if it is not,
      // restoreTab stays true and the restore is tried again on a later change.
      if (Arrays.asList(FretboardDiagramEditor.getPropertySheetPage(this.editor).getActiveTabs()).stream()
        .anyMatch(tab -> tab.getId().equals(this.previousTabId))) {
        this.restoreTab = false;
        FretboardDiagramEditor.getPropertySheetPage(this.editor).setSelectedTab(this.previousTabId);
      }
    }
  }
}
