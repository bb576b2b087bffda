/*
 * Moves one slide child within its parent. The constructor records the child's position and the
 * position of the part it should precede. Redo moves the child there, and undo puts it back at its
 * recorded source position. Both then pass the resulting position to the diagram model's a() and
 * refresh the parent part, every child part and parentPart.a().
 */
package app.editor.pages.commands;

import app.editor.ui.EditorMessages;
import app.editor.ui.pages.EditorState;
import app.connection.edit.SlideEditPart;
import app.connection.edit.SlideChildEditPart;
import app.connection.edit.AbstractNodeEditPart;
import app.editor.model.SlideModel;
import app.editor.model.SlideEntry;
import app.editor.model.DiagramModel2;
import app.editor.model.ContainerModel;

import java.util.Iterator;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;

public class MoveChildSlideCommand extends Command {
	protected int targetIndex;
	private int sourceIndex;
	protected SlideModel parent;
	protected SlideEntry child;
	private SlideEditPart parentPart;

	public MoveChildSlideCommand(EditPart parent, EditPart child, EditPart after) {
		super(EditorMessages.MoveChildSlideCommand_name);
		this.targetIndex = -1;
		this.sourceIndex = -1;
		this.parentPart = (SlideEditPart) parent;
		int state = DeleteSlideCommand.getState();
		// indexOf gives -1 for a part that is not a child, so an after part outside the list sends
		// redo to the last slot.
		this.sourceIndex = parent.getChildren().indexOf(child);
		this.targetIndex = parent.getChildren().indexOf(after);
		this.parent = (SlideModel) parent.getModel();
		this.child = (SlideEntry) child.getModel();
		// The counter read above is incremented only when EditorState.e() is false.
		if (!EditorState.e()) {
			DeleteSlideCommand.setState(state + 1);
		}
	}

	@Override
	public void execute() {
		redo();
	}

	@Override
	public void undo() {
		ContainerModel model = (ContainerModel) (Object) this.child.a();
		DiagramModel2 m = model.g();
		// Unlike redo, undo has no guard, so it calls b(sourceIndex, child) even when redo left
		// the order unchanged.
		this.parent.b(this.sourceIndex, this.child);
		m.a(this.parent.a((Object) this.child), model);
		this.parentPart.refresh();
		for (Iterator iter = this.parentPart.getChildren().iterator(); iter.hasNext();) {
			((SlideChildEditPart) iter.next()).refresh();
		}
		((AbstractNodeEditPart) this.parentPart.a()).refresh();
	}

	@Override
	public void redo() {
		// A target one past the source means the child already sits directly before it, so nothing
		// is done.
		if (this.sourceIndex + 1 != this.targetIndex
				&& (this.parent.b().size() != this.sourceIndex || this.sourceIndex != -1)) {
			ContainerModel model = (ContainerModel) (Object) this.child.a();
			DiagramModel2 m = model.g();
			if (this.targetIndex >= 0) {
				// the target index counts the child itself when it sits before the target
				int target = this.targetIndex;
				if (this.sourceIndex < target) {
					// For example, source 0 and target 3 give b(2, child), the slot the target
					// occupies once the child ahead of it is taken out.
					target--;
				}

				this.parent.b(target, this.child);
			} else {
				this.parent.b(this.parent.b().size() - 1, this.child);
			}

			m.a(this.parent.a((Object) this.child), model);
			this.parentPart.refresh();
			// Each child part is cast to SlideChildEditPart, so a child of any other kind throws
			// ClassCastException.
			for (Iterator iter = this.parentPart.getChildren().iterator(); iter.hasNext();) {
				((SlideChildEditPart) iter.next()).refresh();
			}
			((AbstractNodeEditPart) this.parentPart.a()).refresh();

		}
	}
}
