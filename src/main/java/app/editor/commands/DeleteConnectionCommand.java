/*
 * Undoable removal of a connection: execute detaches it through the connection model and undo
 * calls restore on the same connection.
 */
package app.editor.commands;

import app.plugin.EditorMessages;
import app.editor.plugin.commands.ModelCommand;
import app.editor.model.ConnectionModel;

/**
 * 删除连接命令
 */
public class DeleteConnectionCommand extends ModelCommand {

	public DeleteConnectionCommand(ConnectionModel conn) {
		super(EditorMessages.ConnectionDeleteCommand_name,conn);
	}

	@Override
	public void execute() {
		((ConnectionModel) getModel()).disconnect();
	}
	
	@Override
	public void undo() {
		((ConnectionModel) getModel()).restore();
	}

}
