/*
 * Reuses the shared move-or-resize logic for a text element, so a move keeps its size and undo
 * restores the saved bounds.
 */
package app.editor.commands;

import app.core.model.Branch;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.requests.ChangeBoundsRequest;

/**
 * Moves or resizes a text element to the bounds a drag gave it.
 */
public class NodeBoundsCommand extends ConstrainedNodeCommand {

	public NodeBoundsCommand(Branch text, ChangeBoundsRequest request, Rectangle bounds) {
		super(text, request, bounds);
	}
}
