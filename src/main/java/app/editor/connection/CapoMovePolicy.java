/*
 * Moves capos between frets: the bounds of a dragged capo are located back to a capo place through
 * the fretboard helper, and CapoCommandFactory builds the command that moves the capo there. The
 * overridden hooks supply the capo children of a fretboard, their placement and the move command.
 */
package app.editor.connection;

import app.chart.label.FretboardPlacement;
import app.core.model.BoxModel;
import app.core.model.CapoPropertySource;
import app.editor.commands.capo.CapoCommandFactory;
import app.editor.model.ContainerModel2;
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
 * Moves capos to other frets of their fretboard.
 */
class CapoMovePolicy extends ContainerCreationPolicy {

	CapoMovePolicy() {
		super(new BoxPolicy());
	}

	/** The capo place the given bounds cover. */
	@Override
	public Object handleRequest(final Request request, final GraphicalEditPart part, final Rectangle r) {
		// The part's parent must be a fretboard part or the cast fails; the helper turns the
		// rectangle's location and size into a place.
		return ((ContainerPart) part.getParent()).getBoundsHelper().locate(r.getLocation(), r.getSize());
	}

	@Override
	protected Command getMoveCommand(final ChangeBoundsRequest request, final ChildModel model) {
		// A move without a target place is refused, so capos move only through createCommand.
		return UnexecutableCommand.INSTANCE;
	}

	@Override
	protected Command createCommand(final ChangeBoundsRequest request, final ChildModel child, final ElementModel place) {
		return new CapoCommandFactory((BoxModel) child, (CapoPropertySource) place).createMoveCommand();
	}

	@Override
	protected List<ChildModel> getChildren(final ContainerModel2 container) {
		// Only capo models are collected, so note markers and other elements of the fretboard are
		// left out; the list is new on every call.
		final List<ChildModel> boxes = new ArrayList<>();
		for (Object child : container.getElements())
			if (child instanceof BoxModel)
				boxes.add((BoxModel) child);
		return boxes;
	}

	@Override
	protected FretboardPlacement resolveBounds(final ContainerPart containerPart, final ElementModel element) {
		return new BoundsCalculator(containerPart, element);
	}
}
