package app.editor.connection;

import org.eclipse.gef.commands.Command;

/**
 * Moves the root change commands and itself to the front of the compound
 * command, and back to its end on undo.
 */
class ReorderCommand extends Command {

	final NoteMoveCommand owner;

	ReorderCommand(final NoteMoveCommand noteMoveCommand) {
		super();
		owner = noteMoveCommand;
	}

	@Override
	public void execute() {
		// Removing first keeps each command listed once; afterwards the order is this command, the
		// root changes, then the rest.
		NoteMoveCommand.getCompound(owner).getCommands().removeAll(
				NoteMoveCommand.getMovedCommands(owner));
		NoteMoveCommand.getCompound(owner).getCommands().addAll(0,
				NoteMoveCommand.getMovedCommands(owner));
		NoteMoveCommand.getCompound(owner).getCommands().remove(this);
		NoteMoveCommand.getCompound(owner).getCommands().add(0, this);
	}

	@Override
	public void undo() {
		// Undo puts the root changes back at the end, with this command last.
		NoteMoveCommand.getCompound(owner).getCommands().removeAll(
				NoteMoveCommand.getMovedCommands(owner));
		NoteMoveCommand.getCompound(owner).getCommands().addAll(
				NoteMoveCommand.getMovedCommands(owner));
		NoteMoveCommand.getCompound(owner).getCommands().remove(this);
		NoteMoveCommand.getCompound(owner).getCommands().add(this);
	}

}
