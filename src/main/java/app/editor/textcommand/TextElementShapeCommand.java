/*
 * Undoable change of a text branch's shape, labeled with the new shape's label; execute and undo
 * both go through swapShape, which returns the shape it replaced.
 */
package app.editor.textcommand;

import app.plugin.EditorMessages;
import app.editor.commands.ModelCommand2;
import app.editor.commands.ModelCommand3;
import app.core.model.Branch;
import app.core.model.ShapeType;

import java.text.MessageFormat;

public class TextElementShapeCommand extends ModelCommand3 {
	
	private ShapeType shape;
	private ShapeType oldShape;

	public TextElementShapeCommand(Branch branch, ShapeType shape) {
		// The label is built from shape, so a null shape throws here.
		super(MessageFormat.format(
				EditorMessages.ModifyTextElementShapeCommand_label,
						shape.getLabel()), branch);
		int state = AlignmentLabels.getState();
		this.shape = shape;
		if (state == 0)
			ModelCommand2.setEnabled(!ModelCommand2.isEnabled());
	}

	public void execute() {
		// The replaced shape is kept as the value undo restores.
		oldShape = swapShape(shape);
	}

	public void undo() {
		swapShape(oldShape);
	}

	private ShapeType swapShape(ShapeType newShape) {
		Branch branch = (Branch) getTarget();
		ShapeType old = branch.getShape();
		branch.setShape(newShape);
		return old;
	}

}
