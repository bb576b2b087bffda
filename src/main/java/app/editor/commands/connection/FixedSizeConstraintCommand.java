/*
 * Moves a line by a fixed delta that is taken from the request and converted to the line figure's
 * coordinates. Execute sets the new location, shifts the line's points by the same delta and
 * re-adds the line to its page. Undo restores the saved location and shifts the points back by the
 * negated delta.
 */
package app.editor.commands.connection;

import app.editor.commands.PasteCommand2;
import app.editor.model.ArrowModel;
import app.editor.model.ChildListModel;
import app.editor.plugin.commands.ModelCommand;
import app.model.Bendpoint3;
import app.plugin.EditorMessages;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.requests.ChangeBoundsRequest;

/**
 * Moves a line element by the move delta of a request; its size stays as it is.
 */
public class FixedSizeConstraintCommand extends ModelCommand {

	private final Dimension delta;

	private Point oldLocation;

	public FixedSizeConstraintCommand(ArrowModel line, ChangeBoundsRequest request) {
		super(EditorMessages.SetLineConstraintCommand_label, line);
		// The request's delta is in screen terms, and the next line has the first part's figure
		// convert it to relative coordinates; at 200% zoom, a 40-pixel drag becomes 20.
		delta = new Dimension(request.getMoveDelta().x, request.getMoveDelta().y);
		((GraphicalEditPart) request.getEditParts().get(0)).getFigure().translateToRelative(delta);
	}

	@Override
	public void execute() {
		ArrowModel line = (ArrowModel) getModel();
		oldLocation = line.getLocation().getCopy();
		line.setLocation(oldLocation.getTranslated(delta));
		shift(line, delta);
	}

	@Override
	public void undo() {
		((ArrowModel) getModel()).setLocation(oldLocation);
		shift((ArrowModel) getModel(), delta.getNegated());
	}

	/** Shifts the line's points and lays it on its page again, so each viewer builds its part anew. */
	private static void shift(ArrowModel line, Dimension amount) {
		PasteCommand2.translateBy((Bendpoint3) line, amount);
		ChildListModel page = line.getParent();
		int index = page.getChildren().indexOf(line);
		page.removeChild(line);
		page.addChild(index, line);
	}
}
