/*
 * Runs its child commands only if the dialog's question is answered yes, and redo repeats them
 * only when that answer was a confirmation. The caller adds the children.
 */
package app.editor.commands;

import org.eclipse.gef.commands.CompoundCommand;

/**
 * Reconnects a barre and moves the markers joined to it, once the user agrees to the move.
 */
public class ReconnectCompound extends CompoundCommand {

	private final BarreReconnectDialog record;

	public ReconnectCompound(BarreReconnectDialog record) {
		this.record = record;
	}

	@Override
	public void execute() {
		if (record.askReconnect())
			super.execute();
	}

	@Override
	public void redo() {
		if (record.isConfirmed())
			super.redo();
	}
}
