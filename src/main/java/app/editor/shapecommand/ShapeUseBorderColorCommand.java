/*
 * Undoable switch for whether a shape uses its border color, where execute saves the current
 * setting before applying the new one and undo restores it.
 */
package app.editor.shapecommand;

import app.plugin.EditorMessages;
import app.editor.commands.ModelCommand3;
import app.core.model.ShapeModel;

/**
 * Sets whether a shape uses a border color
 */
public class ShapeUseBorderColorCommand extends ModelCommand3 {
	
	private final boolean useBorderColor;
	private boolean oldUseBorderColor;

	public ShapeUseBorderColorCommand(ShapeModel model, boolean useBorderColor) {
		super(EditorMessages.SetShapeUseBorderColorCommand_label, model);
		this.useBorderColor = useBorderColor;
	}

	public void execute() {		
		ShapeModel model = (ShapeModel) getTarget();
		oldUseBorderColor = model.isUseBorderColor();
		model.setUseBorderColor(useBorderColor);
	}

	public void undo() {
		((ShapeModel) getTarget()).setUseBorderColor(oldUseBorderColor);
	}

} // end of class
