/*
 * A runnable scheduled on the display that performs one autoexpose step for its controller,
 * skipping it while the workbench is closing or once the controller's helper has been cleared.
 */
package app.editor.tools;

import java.util.Optional;

import org.eclipse.gef.AutoexposeHelper;
import org.eclipse.ui.PlatformUI;

class AutoexposeTask implements Runnable {

	final AutoexposeController controller;
	
	AutoexposeTask(AutoexposeController controller) {
		this.controller = controller;
	}
	
	@Override
	public void run() {
		if (!PlatformUI.getWorkbench().isClosing()) {
			Optional.ofNullable(AutoexposeController.getHelper(controller))
					.ifPresent(helper -> {
						AutoexposeController.runHelper(controller, helper);
					});
		}
	}

}
