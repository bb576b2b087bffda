/*
 * Undoable change of a shape's corner size that applies one value to both corner width and height,
 * with undo reapplying the earlier width.
 */
package app.editor.shapecommand;

import app.plugin.EditorMessages;
import app.editor.commands.ModelCommand3;
import app.core.model.ShapeModel;

import org.eclipse.draw2d.geometry.Dimension;

public class ShapeCornerDimensionCommand extends ModelCommand3 {
	
	private final Float width;
	private Float oldWidth;

	public ShapeCornerDimensionCommand(ShapeModel model, Float width) {
		super(EditorMessages.ModifyShapeCornerDimension_label, model);
		this.width = width;
	}

	public void execute() {
		// Only the old width is kept, so undo makes the corner square: an old 8 by 4 corner comes
		// back as 8 by 8.
		oldWidth = (float) ((ShapeModel) getTarget()).getCornerDimensions().width;
		applyDimension(width);
	}

	public void undo() {
		applyDimension(oldWidth);
	}

	/**
	 * intValue truncates, so a width of 6.7 gives a 6 by 6 corner.
	 */
	private void applyDimension(Float width) {
		((ShapeModel) getTarget()).setCornerDimensions(
				new Dimension(width.intValue(), width.intValue()));
	}

}
