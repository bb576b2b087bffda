package app.plugin;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * The diagram perspective: the editor area alone.
 */
public class Perspective implements IPerspectiveFactory {

	public static final String ID = "app.plugin.perspective";

	@Override
	public void createInitialLayout(IPageLayout layout) {
		layout.setEditorAreaVisible(true);
	}
}
