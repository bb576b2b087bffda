/*
 * Undoable change of a shape's type, where execute stores the current type and then both execute
 * and undo set a type through applyType.
 */
package app.editor.shapecommand;

import app.plugin.EditorMessages;
import app.editor.commands.ModelCommand3;
import app.core.model.ShapeModel;
import app.core.model.ShapeType;

/**
 * Changes the type of a shape
 */
public class ShapeTypeCommand extends ModelCommand3 {
	
	private final ShapeType type;
	private ShapeType oldType;

	public ShapeTypeCommand(ShapeModel model, ShapeType type) {
		super(EditorMessages.ModifyShapeTypeCommand_label, model);
		this.type = type;
	}

	public void execute() {
		// This must run before applyType, or the new type would be saved as the old one.
		oldType = ((ShapeModel) getTarget()).getShapeType();
		applyType(type);
	}

	public void undo() {
		applyType(oldType);
	}

	private void applyType(ShapeType shapeType) {
		((ShapeModel) getTarget()).setShapeType(shapeType);
	}

}
