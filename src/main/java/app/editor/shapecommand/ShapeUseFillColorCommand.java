package app.editor.shapecommand;

import app.plugin.EditorMessages;
import app.editor.commands.ModelCommand3;
import app.core.model.ShapeModel;

/**
 * Sets whether a shape uses a fill color
 */
public class ShapeUseFillColorCommand extends ModelCommand3 {
	
	private final boolean useFillColor;
	private boolean oldUseFillColor;

	public ShapeUseFillColorCommand(ShapeModel model, boolean useFillColor) {
		super(EditorMessages.SetShapeUseFillColorCommand_label, model);
		this.useFillColor = useFillColor;
	}

	public void execute() {
		ShapeModel model = (ShapeModel) getTarget();
		oldUseFillColor = model.isUseFillColor();
		model.setUseFillColor(useFillColor);
	}

	public void undo() {
		((ShapeModel) getTarget()).setUseFillColor(oldUseFillColor);
	}
	
	private static String marker = null;
	
	static {
		// initialize the marker once
		if (getMarker() == null) setMarker("");
	}
	
	/**
	 * set the static private variable
	 */
	public static void setMarker(String newMarker) {
		marker = newMarker;
	}
	
	/**
	 * access the static private variable
	 */
	public static String getMarker() {
		return marker;
	}

} // end of class
