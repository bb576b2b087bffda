/*
 * Captures the active shell of a command's execution event, for use as the parent of the handler's
 * dialogs.
 */
package app.common.ui;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * The workbench state a handler runs in.
 */
public class HandlerContext {

	private final Shell shell;

	private HandlerContext(Shell shell) {
		this.shell = shell;
	}

	public static HandlerContext fromEvent(ExecutionEvent event) {
		// The shell is taken once, at creation, and can be null when the event has none.
		return new HandlerContext(HandlerUtil.getActiveShell(event));
	}

	/** The active shell, the parent of the handler's dialogs. */
	public Shell getShell() {
		return shell;
	}
}
