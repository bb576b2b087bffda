package app.editor.commands;

import org.eclipse.gef.commands.Command;

/**
 * Resets the tracked selection on execute and applies it on undo.
 */
class ForwardCommand extends Command {

	final SelectionSync state;

	private ForwardCommand(final SelectionSync state) {
		this.state = state;
	}

	// package-level entry to the private constructor
	ForwardCommand(final SelectionSync state, final ForwardCommand unused) {
		this(state);
	}

	@Override
	public void execute() {
		state.reset();
	}

	@Override
	public void undo() {
		state.applySelection();
	}
}
