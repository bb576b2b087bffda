package app.editor.commands.connection;

import app.editor.model.ArrowModel;
import app.editor.plugin.commands.ModelCommand;
import app.plugin.EditorMessages;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.requests.ChangeBoundsRequest;

/**
 * Moves a line element by the move delta of a request; its size stays as it is.
 */
public class FixedSizeConstraintCommand extends ModelCommand {

	private final Point delta;

	private Point oldLocation;

	public FixedSizeConstraintCommand(ArrowModel line, ChangeBoundsRequest request) {
		super(EditorMessages.SetLineConstraintCommand_label, line);
		delta = request.getMoveDelta().getCopy();
	}

	@Override
	public void execute() {
		ArrowModel line = (ArrowModel) getModel();
		oldLocation = line.getLocation().getCopy();
		line.setLocation(oldLocation.getTranslated(delta));
	}

	@Override
	public void undo() {
		((ArrowModel) getModel()).setLocation(oldLocation);
	}
}
