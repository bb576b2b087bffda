/*
 * Undoable change of a shape's fill color, where execute saves the current color and then sets the
 * new one, and undo restores the saved color.
 */
package app.editor.shapecommand;

import app.plugin.EditorMessages;
import app.editor.commands.ModelCommand3;
import app.core.model.ShapeModel;

import org.eclipse.swt.graphics.RGB;

/**
 * Sets the fill color of a shape
 */
public class ShapeFillColorCommand extends ModelCommand3 {
	
	private RGB color;
	private RGB oldColor;

	public ShapeFillColorCommand(ShapeModel model, RGB color) {
		super(EditorMessages.ModifyShapeFillColorCommand_label, model);
		this.color = color;
	}

	public void execute() {
		ShapeModel model = (ShapeModel) getTarget();
		oldColor = model.getFillColor();
		model.setFillColor(color);
	}

	public void undo() {
		((ShapeModel) getTarget()).setFillColor(oldColor);
	}

} // end of class
