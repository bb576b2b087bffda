/*
 * createTab, disposeTabs and dispose share the tab cache and the disposed flag. Setting the flag
 * in dispose turns later disposeTabs calls into no-ops, and the whole cache is then disposed
 * through the base implementation.
 */
package app.editor.grid;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.function.Function;

import org.eclipse.ui.views.properties.tabbed.ITabDescriptor;
import org.eclipse.ui.views.properties.tabbed.ITabbedPropertySheetPageContributor;
import org.eclipse.ui.views.properties.tabbed.TabContents;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

/*
 * Caches tab contents per descriptor and only hides tabs until the page
 * itself is disposed.
 */
public class TabbedPropertyPage extends TabbedPropertySheetPage {

  private final Map tabCache;

  private boolean disposed;

  public TabbedPropertyPage(ITabbedPropertySheetPageContributor contributor) {
    super(contributor);
    this.tabCache = new HashMap();
    this.disposed = false;
  }

  @Override
  protected TabContents createTab(ITabDescriptor descriptor) {
    // Descriptors are HashMap keys, so a descriptor equal to an earlier one reuses the earlier
    // contents.
    return (TabContents) tabCache.computeIfAbsent(
        descriptor,
        new Function<ITabDescriptor, TabContents>() {
          @Override
          public TabContents apply(ITabDescriptor d) {
            return TabbedPropertyPage.super.createTab(d);
          }
        });
  }

  @Override
  protected void disposeTabs(Collection tabs) {
    if (disposed) {
      return;
    }
    // The loop's update clause calls aboutToBeHidden on each tab, and the body is empty.
    for (Iterator it = tabs.iterator();
        it.hasNext();
        ((TabContents) it.next()).aboutToBeHidden())
      ;
  }

  @Override
  public void dispose() {
    // The flag is set before super.dispose, so a disposeTabs call made while the base page
    // disposes returns early.
    disposed = true;
    super.dispose();
    super.disposeTabs(tabCache.values());
  }
}
