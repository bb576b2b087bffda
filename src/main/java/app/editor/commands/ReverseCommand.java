package app.editor.commands;

import org.eclipse.gef.commands.Command;

/**
 * Applies the tracked selection on execute and resets it on undo.
 */
class ReverseCommand extends Command {

	final SelectionSync state;

	private ReverseCommand(final SelectionSync state) {
		this.state = state;
	}

	// package-level entry to the private constructor
	ReverseCommand(final SelectionSync state, final ReverseCommand unused) {
		this(state);
	}

	@Override
	public void execute() {
		state.applySelection();
	}

	@Override
	public void undo() {
		state.reset();
	}
}
