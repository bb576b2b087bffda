/*
 * Removes the target line from the page it belongs to and re-adds it on undo, recording in a flag
 * whether the removal reported a change; canUndo answers with that flag, so undo is offered only
 * after a removal that changed the page.
 */
package app.editor.commands.connection;

import app.plugin.EditorMessages;
import app.editor.plugin.commands.ModelCommand;
import app.editor.model.ChildListModel;
import app.editor.model.LineModel;

public class DeleteLineCommand extends ModelCommand {

	private boolean changed;

	private ChildListModel page;


	public DeleteLineCommand(LineModel element) {
		super(EditorMessages.DeleteLineCommand_label,element);
		assert(element != null);
	}

	public boolean canUndo() {
		return changed;
	}

	@Override
	public void execute() {
		LineModel line = (LineModel)getTarget();
		// The page is kept: once removed, the line no longer knows it
		page = line.getChildModel();
		changed = page.removeChild(line);
	}

	@Override
	public void undo() {
		LineModel line =
			(LineModel)getTarget();
		changed = !page.addChild(line);
	}
}
