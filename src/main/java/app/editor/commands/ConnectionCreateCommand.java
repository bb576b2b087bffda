/*
 * Attaches a connection between a source marker and a target marker. It refuses a missing end, a
 * marker joined to itself, and a second connection in the same direction between the same pair.
 */
package app.editor.commands;

import app.plugin.EditorMessages;
import app.editor.model.ConnectionModel;
import app.model.CompoundRequest;

import org.eclipse.gef.commands.Command;

/**
 * Connects two note markers with a new connection.
 */
public class ConnectionCreateCommand extends Command {

	private final ConnectionModel connection;

	private final CompoundRequest source;

	private final CompoundRequest target;

	public ConnectionCreateCommand(ConnectionModel connection, CompoundRequest source, CompoundRequest target) {
		super(EditorMessages.ConnectionCreateCommand_name);
		this.connection = connection;
		this.source = source;
		this.target = target;
	}

	/** The same connection, from the same source to the given target. */
	public ConnectionCreateCommand withTarget(CompoundRequest newTarget) {
		return new ConnectionCreateCommand(connection, source, newTarget);
	}

	@Override
	public boolean canExecute() {
		// For example, a drag that ends on its own source makes source.equals(target) true, so the
		// command is disabled.
		if (source == null || target == null || source.equals(target))
			return false;
		// one connection at most between the same two markers
		for (Object existing : source.getSourceConnections()) {
			if (((ConnectionModel) existing).getTarget().equals(target))
				return false;
		}
		return new ParentRebindCheck(this, connection.getGraph(), source, target).isSame();
	}

	@Override
	public void execute() {
		connection.reconnect(source, target);
	}

	@Override
	public void undo() {
		connection.disconnect();
	}

	@Override
	public void redo() {
		connection.restore();
	}
}
