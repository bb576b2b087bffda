/*
 * Fits ContainerCreationPolicy to note markers. The drop place is the cell found at the centre of
 * the dragged bounds, the candidates are the fretboard's anchors, and a drop gives a
 * MoveDotCommand that takes the marker to that cell. The plain move command is always
 * UnexecutableCommand, so markers change cells only through createCommand.
 */
package app.editor.connection;

import app.chart.label.FretboardPlacement;
import app.editor.commands.marker.MoveDotCommand;
import app.editor.model.Anchor;
import app.editor.model.ContainerModel2;
import app.editor.model.VoiceModel;
import app.model.ChildModel;
import app.model.ElementModel;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.UnexecutableCommand;
import org.eclipse.gef.requests.ChangeBoundsRequest;

/**
 * Moves note markers to other cells of their fretboard.
 */
class MarkerMovePolicy extends ContainerCreationPolicy {

	MarkerMovePolicy() {
		super(new ContainerPartFilter());
	}

	/** The cell under the centre of the given bounds. */
	@Override
	public Object handleRequest(final Request request, final GraphicalEditPart part, final Rectangle r) {
		// The parent is cast to ContainerPart, so the policy works only for parts placed directly
		// in a fretboard part.
		return ((ContainerPart) part.getParent()).getBoundsHelper().locate(r.getCenter());
	}

	@Override
	protected Command getMoveCommand(final ChangeBoundsRequest request, final ChildModel model) {
		return UnexecutableCommand.INSTANCE;
	}

	@Override
	protected Command createCommand(final ChangeBoundsRequest request, final ChildModel child, final ElementModel place) {
		return new MoveDotCommand((Anchor) child, (VoiceModel) place);
	}

	@Override
	protected List<ChildModel> getChildren(final ContainerModel2 container) {
		// Returns a new list, so the caller's changes to it do not reach the list getAnchors
		// returned.
		return new ArrayList<ChildModel>(container.getAnchors());
	}

	@Override
	protected FretboardPlacement resolveBounds(final ContainerPart containerPart, final ElementModel element) {
		return new BoundsCalculator(containerPart, element);
	}
}
