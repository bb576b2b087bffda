/*
 * Records the selected edit parts as the active source in EditorContextHolder, where a later paste
 * reads them.
 */
package app.core.editor.commands;

import app.core.context.EditorContextHolder;
import app.editor.grid.PartSelection;
import app.plugin.EditorMessages;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.commands.Command;

/**
 * Copies the selected edit parts: they become the source that a later paste reads.
 */
public class CopyCommand extends Command {

	private final List parts;

	public CopyCommand(List parts) {
		super(EditorMessages.CopyCommand_name);
		// Copied, so later changes to the caller's list do not change what gets copied.
		this.parts = new ArrayList(parts);
	}

	@Override
	public boolean canExecute() {
		// An empty selection cannot be copied.
		return !parts.isEmpty();
	}

	@Override
	public boolean canUndo() {
		// Copying changes no model, so there is nothing to undo.
		return false;
	}

	@Override
	public void execute() {
		// Replaces whatever source an earlier copy set.
		EditorContextHolder.getInstance().setActiveSource(new PartSelection(parts));
	}
}
