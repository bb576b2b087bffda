/*
 * Moves one diagram node to a new position within its diagram and keeps its page's position in the
 * color group in step with it. The constructor reads both positions from the source edit part's
 * children: oldIndex is where currentParent sits and index is where oldSibling sits. redo, which
 * execute also runs, moves the node, reinserts its page at the node's new index, and refreshes the
 * container, each child part and the owner part. undo moves the node back to oldIndex and
 * refreshes the same way.
 */
package app.editor.page.command;

import app.plugin.EditorMessages;
import app.editor.plugin.commands.CommandState;
import app.editor.connection.BaseEditPart2;
import app.editor.connection.ChildEditPart;
import app.editor.connection.ContainerEditPart;
import app.editor.model.ChildListModel;
import app.editor.model.ColorGroup;
import app.editor.model.Diagram;
import app.editor.model.DiagramNode;

import java.util.Iterator;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;

/**
 *         A command to support moving a slide inside a page.
 *
 */
public class MoveChildSlideCommand extends Command {

	/** the parent container. */
	protected Diagram model;
	/** the slide to move. */
	protected DiagramNode child;
	/** the index to move the slide to. */
	protected int index = -1;

	/**
	 * Position of the moved node's edit part among the source's children when the command was
	 * built, or -1 if it was not found there.
	 */
	private int oldIndex;
	private ContainerEditPart editPart;



	/**
	 * @param source
	 * @param currentParent
	 * @param oldSibling
	 */
	public MoveChildSlideCommand(EditPart source, EditPart currentParent, EditPart oldSibling) {
		super(EditorMessages.MoveChildSlideCommand_name);
		try{this.oldIndex = -1;
		// The source must be a ContainerEditPart, or the cast throws ClassCastException.
		this.editPart = (ContainerEditPart)source; 
		oldIndex = source.getChildren().indexOf(currentParent);
		// When oldSibling is not among the source's children, indexOf gives -1, which redo treats
		// as append at the end.
		this.index = source.getChildren().indexOf(oldSibling);////-1 is passed if added to last...

		this.model = (Diagram)source.getModel(); 
		this.child = (DiagramNode)currentParent.getModel();
		if( !CommandState.canRun() ) { GuardedCommand.setFlag( GuardedCommand.getGuardCode() + 1 ); }
		}catch(RuntimeException e) { throw rethrow(e); }
	}

	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#execute()
	 */
	@Override
	public void execute() {
		redo();
	}

	@Override
	public void undo() {
		ChildListModel oldPage = child.getPage();
		{ final int mod20fix = (0x00);
		ColorGroup oldContainer = oldPage.getColorGroup(); int mod20 = mod20fix;
		model.moveChild(oldIndex, child);
		oldContainer.insertPageAt(model.indexOf(child), oldPage);
		editPart.refresh();
		// mod20 stays 0, so this loop refreshes every child edit part, and the owner part is then
		// refreshed, as in redo.
		for( Iterator itr = editPart.getChildren().iterator(); ( (mod20 == (0x00)) ? (itr.hasNext()) : false); ) { EditPart ep = (EditPart)itr.next();
		((ChildEditPart)ep).refresh();
		mod20 = mod20fix;} if(mod20 == (0x00)) { ((BaseEditPart2)editPart.getOwnerPart()).refresh();}}
	}

	@Override
	public void redo() {
		// The node already sits just before the sibling it should precede, for example oldIndex 2
		// and index 3, so nothing is moved.
		if( oldIndex + 1 == index ) {
			return;
		}
		if( model.getChildren().size() == oldIndex && oldIndex == -1 ) {
			return;
		}
		ChildListModel page = child.getPage();
		ColorGroup container = page.getColorGroup();
		if( index < 0 ) {
			// append at the end
			model.moveChild(model.getChildren().size() - 1, child);
		} else {
			int target = index;
			// Takes one off the target when the node comes from an earlier slot, to account for
			// the slot it vacates; for example, oldIndex 1 and index 4 give target 3.
			if( oldIndex < target ) {
				target--;
			}
			model.moveChild(target, child);
		}
		// Reinserting the page at the node's new index keeps the container's page order in line
		// with the diagram order.
		container.insertPageAt(model.indexOf(child), page);
		editPart.refresh();
		for( Iterator itr = editPart.getChildren().iterator(); itr.hasNext(); ) {
			((ChildEditPart)itr.next()).refresh();
		}
		((BaseEditPart2)editPart.getOwnerPart()).refresh();
	}

	static private RuntimeException rethrow(RuntimeException e) { return e; }
}
