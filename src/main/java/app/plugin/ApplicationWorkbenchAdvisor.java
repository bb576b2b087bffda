package app.plugin;

import org.eclipse.ui.application.WorkbenchAdvisor;

/**
 * Opens one workbench window on the diagram perspective.
 */
public class ApplicationWorkbenchAdvisor extends WorkbenchAdvisor {

	@Override
	public String getInitialWindowPerspectiveId() {
		return Perspective.ID;
	}
}
