/*
 * Pastes a text element onto a page. execute commits the clipboard content, places and sizes the
 * element from the given bounds, and then adds it through redo. undo removes it from the page, and
 * a later redo adds the same element back with the bounds it already has.
 */
package app.clipboard.paste;

import app.core.model.Branch;
import app.edit.command.ClipboardContent;
import app.editor.model.ChildListModel;
import app.plugin.EditorMessages;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;

/**
 * Adds a pasted text element to a page at the given bounds, taking the pasted content.
 */
public class PasteBranchCommand extends Command {

	private final Branch branch;

	private final ChildListModel page;

	private final Rectangle bounds;

	private final ClipboardContent content;

	public PasteBranchCommand(AbstractPasteAction source, Branch branch, ChildListModel page, Rectangle bounds,
			ClipboardContent content) {
		super(EditorMessages.PasteCommand_name);
		this.branch = branch;
		this.page = page;
		this.bounds = bounds;
		this.content = content;
	}

	@Override
	public boolean canExecute() {
		// The paste is offered only once the clipboard content reports it is ready.
		return content.isReady();
	}

	@Override
	public void execute() {
		// The content is committed only on the first execute; redo never commits again.
		content.commit();
		branch.setLocation(bounds.getLocation());
		branch.setSize(bounds.getSize());
		// Adding goes through redo so that execute and redo share one path.
		redo();
	}

	@Override
	public void redo() {
		page.addChild(branch);
	}

	@Override
	public void undo() {
		page.removeChild(branch);
	}
}
