package app.editor.page.command;

import app.editor.model.Diagram;
import app.editor.model.DiagramNode;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.commands.Command;

/**
 *         A command to handle moving slides across pages.
 *
 */
public class MoveChildrenCommand extends Command {

	/** the new parent. */
	private final Diagram model;
	/** the children to move. */
	private final List movedItems;
	/** the position to move the children to. */
	private final int index;

	/**
	 * @param model
	 * @param movedItems
	 * @param index
	 */
	public MoveChildrenCommand(Diagram model, List movedItems, int index) {
		this.model = model;
		this.movedItems = new ArrayList( movedItems );
		movedItems.forEach( item -> 
			{ ((DiagramNode)item).setDiagram(model); });
		this.index = index;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#execute()
	 */
	@Override
	public void execute() {
		model.insertChildren( index, movedItems );
	}

	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#undo()
	 */
	@Override
	public void undo() {
		movedItems.forEach( item -> 
			{ model.removeChild( (DiagramNode)item ); } );
	}
}
