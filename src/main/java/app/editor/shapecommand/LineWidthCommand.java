/*
 * Undoable change of a shape's line width, labeled with the new width; execute saves the previous
 * width, which undo puts back.
 */
package app.editor.shapecommand;

import app.plugin.EditorMessages;
import app.editor.commands.ModelCommand2;
import app.editor.commands.ModelCommand3;
import app.core.model.ShapeModel;

import java.text.MessageFormat;

/*
 * Sets the line width of a shape
 */
public class LineWidthCommand extends ModelCommand3 {
	
	private float oldWidth;
	private float width;

	public LineWidthCommand(ShapeModel model, Float width) {
		super(MessageFormat.format(
				EditorMessages.SetLineWidthCommand_label, width), model);
		String marker = ShapeUseFillColorCommand.getMarker();
		// The Float is unboxed here, so a null width throws NullPointerException at this point.
		this.width = width;
		if (marker == null)
			ModelCommand2.setEnabled(!ModelCommand2.canRun());
	}

	public void execute() {
		ShapeModel model = (ShapeModel) getTarget();
		// Read on each run, so undo restores the width from just before the latest execute.
		oldWidth = model.getLineWidth();
		model.setLineWidth(width);
	}

	public void undo() {
		((ShapeModel) getTarget()).setLineWidth(oldWidth);
	}

}
