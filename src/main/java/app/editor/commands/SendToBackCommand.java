/*
 * Moves an element to index 0 of its page's child list and remembers its old index so undo can
 * move it back.
 */
package app.editor.commands;

import app.plugin.EditorMessages;
import app.editor.model.ChildListModel;
import app.model.ModelElement;

import org.eclipse.gef.commands.Command;

/**
 * Moves an element to the bottom of its page's z-order.
 */
public class SendToBackCommand extends Command {

	private final ModelElement element;

	private int oldIndex;

	public SendToBackCommand(ModelElement element) {
		super(EditorMessages.SendToBackCommand_name);
		this.element = element;
	}

	private ChildListModel getLayer() {
		return (ChildListModel) element.getContainer();
	}

	@Override
	public boolean canExecute() {
		// Only an element whose container is a page can be moved.
		return element.getContainer() instanceof ChildListModel;
	}

	@Override
	public void execute() {
		oldIndex = getLayer().getItems().indexOf(element);
		getLayer().moveChild(oldIndex, 0);
	}

	@Override
	public void undo() {
		// An element first at index 3 goes to 0 and then back to 3, which needs the list to be
		// unchanged in between.
		getLayer().moveChild(0, oldIndex);
	}
}
