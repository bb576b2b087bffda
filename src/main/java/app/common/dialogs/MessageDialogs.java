/*
 * Shows error boxes from any thread by handing the work to the display thread and waiting until
 * the box closes.
 */
package app.common.dialogs;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.widgets.Display;

import app.common.threads.UiThreads;

/**
 * Message boxes over the active window, shown from any thread.
 */
public final class MessageDialogs {

	private MessageDialogs() {
	}

	/** Shows an error message and waits until the user closes it. */
	public static void showError(String message) {
		UiThreads.syncCall(() -> {
			// Inside syncCall the code runs on the display thread, so getCurrent is not null here.
			MessageDialog.openError(Display.getCurrent().getActiveShell(), JFaceResources.getString("error"), message);
			return null;
		});
	}
}
