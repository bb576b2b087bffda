/*
 * Lays out the initial page with the editor area visible and the outline view docked on its left,
 * taking 20 percent of the width.
 */
package app.plugin;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * The diagram perspective: the editor area, with the outline of the editor's pages on its left.
 */
public class Perspective implements IPerspectiveFactory {

	public static final String ID = "app.plugin.perspective";

	@Override
	public void createInitialLayout(IPageLayout layout) {
		layout.setEditorAreaVisible(true);
		layout.addView(IPageLayout.ID_OUTLINE, IPageLayout.LEFT, 0.2f, layout.getEditorArea());
	}
}
