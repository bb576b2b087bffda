/*
 * Adds the target line to the given container on execute and removes it from that container on
 * undo; canExecute refuses when either the target or the container is null, so execute and undo
 * can use both without checks.
 */
package app.editor.commands.connection;

import app.plugin.EditorMessages;
import app.editor.plugin.commands.ModelCommand;
import app.model.ModelElement;
import app.editor.model.ChildListModel;
import app.editor.model.LineModel;

public class CreateLineCommand extends ModelCommand {

	private final ChildListModel container;

	public CreateLineCommand(LineModel element, ChildListModel container) {
		super(EditorMessages.CreateLineCommand_label,element);
		this.container = container;
	}

	@Override
	public boolean canExecute() {
		return getTarget() != null 
			&& container != null;
	}

	@Override
	public void execute() {
		container.addChild(((ModelElement)getTarget()));
	}

	@Override
	public void undo() {
		container.removeChild((ModelElement)getTarget());
	}

}
