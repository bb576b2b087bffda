/*
 * Undoable change of a shape's border color, where execute keeps the previous color for undo
 * before applying the new one.
 */
package app.editor.shapecommand;

import app.plugin.EditorMessages;
import app.editor.commands.ModelCommand2;
import app.editor.commands.ModelCommand3;
import app.core.model.ShapeModel;

import org.eclipse.swt.graphics.RGB;

/**
 * Sets the border color of a shape
 */
public class ShapeBorderColorCommand extends ModelCommand3 {
	
	private RGB color;
	private RGB oldColor;

	public ShapeBorderColorCommand(ShapeModel model, RGB color) {
		super(EditorMessages.ModifyShapeBorderColorCommand_label, model);
		this.color = color;
	}

	public void execute() {
		String marker = ShapeUseFillColorCommand.getMarker();
		ShapeModel model = (ShapeModel) getTarget();
		// Captured on each run, so undo returns to the color the shape had just before the latest
		// execute.
		oldColor = model.getBorderColor();
		model.setBorderColor(color);
		if (ModelCommand2.isEnabled()) {
			marker = "";
			ShapeUseFillColorCommand.setMarker(marker);
		}
	}

	public void undo() {
		((ShapeModel) getTarget()).setBorderColor(oldColor);
	}

}
