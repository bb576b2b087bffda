/*
 * Reuses the shared move-or-resize logic for a fretboard and changes its size only for a resize
 * request.
 */
package app.editor.commands;

import app.editor.model.ResizableElement;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.requests.ChangeBoundsRequest;

/**
 * Moves or resizes a fretboard to the bounds a drag gave it.
 */
public class ResizeNodeCommand extends ConstrainedNodeCommand {

	public ResizeNodeCommand(ResizableElement fretboard, ChangeBoundsRequest request, Rectangle bounds) {
		super(fretboard, request, bounds);
	}
}
