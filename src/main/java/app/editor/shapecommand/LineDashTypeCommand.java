/*
 * Undoable change of a shape's outline dash type, where execute records the current type before
 * setting the new one and undo restores it.
 */
package app.editor.shapecommand;

import app.plugin.EditorMessages;
import app.editor.commands.ModelCommand3;
import app.core.model.DashType;
import app.core.model.ShapeModel;

/**
 * Sets the dash type of a shape's outline
 */
public class LineDashTypeCommand extends ModelCommand3 {
	
	private DashType oldDashType;
	private DashType dashType;

	public LineDashTypeCommand(ShapeModel model, DashType dashType) {
		super(EditorMessages.SetLineDashTypeCommand_label, model);		
		this.dashType = dashType;
	}

	public void execute() {
		ShapeModel model = (ShapeModel) getTarget();
		// Read on each run, so undo returns to the type the shape had just before the latest
		// execute.
		oldDashType = model.getLineDashType();
		model.setLineDashType(dashType);
	}

	public void undo() {
		((ShapeModel) getTarget()).setLineDashType(oldDashType);
	}

}
