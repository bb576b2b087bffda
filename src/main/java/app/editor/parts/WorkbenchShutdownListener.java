/*
 * Workbench listener that never vetoes shutdown. After shutdown, it disposes any shell held in
 * ShellHolder and then clears the holder, so later checks find no shell.
 */
package app.editor.parts;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchListener;

class WorkbenchShutdownListener implements IWorkbenchListener {

	@Override
	public boolean preShutdown(IWorkbench workbench, boolean forced) {
		return true;
	}

	@Override
	public void postShutdown(IWorkbench workbench) {
		if (ShellHolder.getShell() != null) {
			ShellHolder.getShell().dispose();
			ShellHolder.setShell((Shell) null);
		}
	}
}
