/*
 * Applies drag bounds to an element, and the request type decides whether the size changes too.
 * Execute records the old location and size before redo applies the new ones, so undo restores
 * exactly what was there.
 */
package app.editor.commands;

import app.plugin.EditorMessages;
import app.model.EditableElement;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.ChangeBoundsRequest;

/**
 * Moves or resizes a page element to the bounds a drag gave it. A move keeps the element's size.
 */
public class ConstrainedNodeCommand extends Command {

	private final EditableElement element;

	private final boolean resize;

	private final Rectangle bounds;

	private Point oldLocation;

	private Dimension oldSize;

	public ConstrainedNodeCommand(EditableElement element, ChangeBoundsRequest request, Rectangle bounds) {
		super(EditorMessages.DefaultModelElementSetConstraintCommand_name);
		this.element = element;
		// Any request type other than a resize, such as a move, changes only the location.
		this.resize = RequestConstants.REQ_RESIZE_CHILDREN.equals(request.getType());
		this.bounds = bounds;
	}

	@Override
	public void execute() {
		oldLocation = element.getLocation();
		oldSize = element.getSize();
		redo();
	}

	@Override
	public void redo() {
		// Bounds of (10, 20, 100, 50) from a move put the element at (10, 20) and leave its size
		// as it was.
		element.setLocation(bounds.getLocation());
		if (resize)
			element.setSize(bounds.getSize());
	}

	@Override
	public void undo() {
		element.setLocation(oldLocation);
		if (resize)
			element.setSize(oldSize);
	}
}
