/*
 * Builds a compound of a clipboard copy followed by the delete command that each selected part
 * gives for one group delete request.
 */
package app.editor.commands;

import app.plugin.EditorMessages;
import app.core.editor.commands.CopyCommand;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.requests.GroupRequest;

/**
 * Copies the selected edit parts to the clipboard, then deletes them.
 */
public class CutCommand extends CompoundCommand {

	public CutCommand(List parts) {
		super(EditorMessages.CutCommand_name);
		add(new CopyCommand(parts));
		// One request carries the whole selection, so each part sees every part being deleted;
		// parts that give no command are skipped.
		GroupRequest request = new GroupRequest(RequestConstants.REQ_DELETE);
		request.setEditParts(parts);
		for (Object part : parts) {
			Command delete = ((EditPart) part).getCommand(request);
			if (delete != null)
				add(delete);
		}
	}

	/** The copy cannot be undone; the cut can when its deletions can. */
	@Override
	public boolean canUndo() {
		for (Object command : getCommands()) {
			if (!(command instanceof CopyCommand) && !((Command) command).canUndo())
				return false;
		}
		// With no deletions at all, the cut counts as undoable.
		return true;
	}
}
