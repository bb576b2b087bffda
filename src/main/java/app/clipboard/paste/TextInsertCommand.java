package app.clipboard.paste;

import app.core.model.Branch;
import app.editor.parts.DirectEditFeature;
import app.editor.parts.EditPartSupport;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.commands.Command;

/**
 * Requests direct editing of a branch in the viewer, with the caret at the
 * end of its text.
 */
class TextInsertCommand extends Command {

	private final Branch branch;
	private final EditPartViewer viewer;
	private final Point location;

	public TextInsertCommand(Branch branch, final EditPartViewer viewer, Point location) {
		this.branch = branch;
		this.viewer = viewer;
		this.location = location;
	}

	@Override
	public void execute() {
		EditPartSupport.requestDirectEdit(viewer, branch, location, DirectEditFeature.END_TEXT_LOCATION);
	}
	
}
