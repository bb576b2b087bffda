/*
 * Shows and clears error messages on the status line of the editor site; with a null site both
 * calls do nothing.
 */
package app.editor.directedit;

import org.eclipse.ui.IEditorSite;

/**
 * utility that redirects messages to the StatusLineManager
 * of the editor
 */
public class StatusLineReporter implements MessageSink {

	private IEditorSite site;

	public StatusLineReporter(IEditorSite site) {
		this.site = site;
	}

	public void showError(String message) {
		if (site != null)
			site.getActionBars().getStatusLineManager().setErrorMessage(message);
	}

	/**
	 * Passing null to setErrorMessage removes the shown error text.
	 */
	public void clearError() {
		if (site != null)
			site.getActionBars().getStatusLineManager().setErrorMessage(null);
	}

}
