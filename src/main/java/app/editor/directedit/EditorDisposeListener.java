/*
 * Resets the owning BoundsCellLocator once its editor control is disposed, so a later relocate
 * registers this listener again and widens the new control again.
 */
package app.editor.directedit;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

class EditorDisposeListener implements DisposeListener {
	
	final BoundsCellLocator owner;

	EditorDisposeListener(BoundsCellLocator owner) {
		this.owner = owner;
	}

	public void widgetDisposed(DisposeEvent event) {
		BoundsCellLocator.setWidthAdjusted(owner, false);
		event.widget.removeDisposeListener(this);
		BoundsCellLocator.setListening(owner, false);
	}

	// class end
}
