/*
 * Freeform layer that keeps its bounds out of negative coordinates, and gets its resource manager
 * and content from the editor host it was built with.
 */
package app.editor.connection;

import org.eclipse.draw2d.FreeformLayer;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.jface.resource.ResourceManager;

class ClampedFreeformLayer extends FreeformLayer implements ContentProvider {

	final EditorPartHost owner;

	private ClampedFreeformLayer(final EditorPartHost owner) {
		this.owner= owner;
	}

	@Override
	public void setFreeformBounds(final Rectangle bounds) {
		// keep the bounds out of negative coordinates
		Rectangle clampedBounds= null;
		// A negative origin is moved to zero and the size shrunk by the same amount, so the far
		// edge stays put: x -10 with width 50 becomes x 0 with width 40. Working on a copy leaves
		// the caller's rectangle unchanged.
		if (bounds.x < 0 || bounds.y < 0) {
			clampedBounds= bounds.getCopy();
			if (bounds.x < 0) {clampedBounds.x= 0; clampedBounds.width+= bounds.x;}
			if (bounds.y < 0) {clampedBounds.y= 0; clampedBounds.height+= bounds.y;}
		}
		super.setFreeformBounds(clampedBounds != null ? clampedBounds : bounds);
	}

	@Override
	public ResourceManager getResourceManager() {
		return EditorPartHost.resourceManagerOf(owner);
	}

	@Override
	public EditorContent getContent() {
		return EditorPartHost.contentOf(owner);
	}

	@Override
	public Rectangle getFreeformExtent() {
		return super.getFreeformExtent();
	}

}
