package app.ui.listeners;

import org.eclipse.ui.IPartListener2;

/**
 * A part listener that does nothing: subclasses override the events they handle.
 */
public abstract class PartListener2Adapter implements IPartListener2 {
}
