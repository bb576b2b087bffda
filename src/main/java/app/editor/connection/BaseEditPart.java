/*
 * Base of the parts inside a text element: each reaches the part of the whole element through
 * getBlock, and dragging over the text is allowed only while that block exists and is unlocked.
 */
package app.editor.connection;

import app.editor.grid.ZoomableViewer;

import java.beans.PropertyChangeListener;

import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

/**
 * A part of a text element that holds other text parts.
 */
public abstract class BaseEditPart extends AbstractGraphicalEditPart
		implements TextEditPart, EditorRoot, PropertyChangeListener, app.editor.policy.Activatable {

	/** The part of the whole text element. */
	protected EditorRoot getEditorRoot() {
		// The cast assumes getBlock returns a part that is also an EditorRoot.
		return (EditorRoot) getBlock();
	}

	@Override
	public boolean isTreeDragEnabled() {
		Activatable block = getBlock();
		// With no block the drag is refused.
		return block != null && !block.isLocked();
	}

	protected TextEditPart getParentTextPart() {
		return (TextEditPart) getParent();
	}

	protected ZoomableViewer getZoomableViewer() {
		EditPartViewer viewer = getViewer();
		// Null when the viewer does not zoom, so callers must check before use.
		return viewer instanceof ZoomableViewer ? (ZoomableViewer) viewer : null;
	}
}
