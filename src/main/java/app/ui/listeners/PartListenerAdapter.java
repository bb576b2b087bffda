/*
 * Gives empty bodies for all five part events, so a listener overrides only the events it reacts
 * to.
 */
package app.ui.listeners;

import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IWorkbenchPart;

/**
 * A part listener that does nothing: subclasses override the events they handle.
 */
public abstract class PartListenerAdapter implements IPartListener {

	@Override
	public void partActivated(IWorkbenchPart part) {
	}

	@Override
	public void partBroughtToTop(IWorkbenchPart part) {
	}

	@Override
	public void partClosed(IWorkbenchPart part) {
	}

	@Override
	public void partDeactivated(IWorkbenchPart part) {
	}

	@Override
	public void partOpened(IWorkbenchPart part) {
	}
}
