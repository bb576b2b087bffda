/*
 * Command moving an element to the last index of its container's items list, which must be a
 * ChildListModel; execute records the old index for undo.
 */
package app.editor.commands;

import app.plugin.EditorMessages;
import app.editor.model.ChildListModel;
import app.model.ModelElement;

import org.eclipse.gef.commands.Command;

/**
 * Moves an element to the top of its page's z-order.
 */
public class BringToFrontCommand extends Command {

	private final ModelElement element;

	private int oldIndex;

	public BringToFrontCommand(ModelElement element) {
		super(EditorMessages.BringToFrontCommand_name);
		this.element = element;
	}

	private ChildListModel getLayer() {
		return (ChildListModel) element.getContainer();
	}

	@Override
	public boolean canExecute() {
		return element.getContainer() instanceof ChildListModel;
	}

	@Override
	public void execute() {
		// The index is read at execute time, not at construction, so it matches the list the move
		// acts on.
		oldIndex = getLayer().getItems().indexOf(element);
		getLayer().moveChild(oldIndex, getLayer().getItems().size() - 1);
	}

	@Override
	public void undo() {
		// Example: with items a, b, c and a at 0, execute puts a last, and undo moves it from
		// index 2 back to 0.
		getLayer().moveChild(getLayer().getItems().size() - 1, oldIndex);
	}
}
