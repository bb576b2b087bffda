/*
 * Builds GEF commands for moving a child edit part within a container or onto another element. The
 * static helpers find a ConnectionPart's node part, build a policy for it through the BasePolicy
 * factories, and ask that policy for a change-bounds command. If no command results, they fall
 * back to the container's parent. getChangeBoundsCommand asks ModelUpdater for a target element,
 * picks a move or create command from the subclass hooks and attaches the request's selection
 * sync. It blocks the drop when a different child already holds the target.
 */
package app.editor.connection;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.requests.ChangeBoundsRequest;

import app.editor.commands.ElementCommand;
import app.editor.commands.SelectionSync;
import app.chart.label.FretboardPlacement;
import app.editor.policy.ModelSource;
import app.editor.requests.lookups.ChildPartsLookup;
import app.editor.requests.lookups.SelectionLookup;
import app.model.ChildModel;
import app.editor.model.ContainerModel2;
import app.model.ElementModel;

public abstract class ContainerCreationPolicy extends BasePolicy {

	public ContainerCreationPolicy(DefaultPolicy policy) {
		super( policy );
	}

	public static ContainerCreationPolicy createPolicy(EditPart part, ContainerPart containerPart) {
		return BasePolicy.create( new ModelSource( containerPart ), new UnusedCreationPolicy( containerPart ), part );
	}

	public static ContainerCreationPolicy createMovePolicy(EditPart part, ContainerPart containerPart) {
		return BasePolicy.createMove( new ModelSource( containerPart ), new UnusedCreationPolicy( containerPart ), part );
	}

	/**
	 * Returns null unless part is a ConnectionPart with a non-null node part; that node part
	 * becomes the container passed to getCommandFor.
	 */
	public static Command getConnectionCommand(ChangeBoundsRequest request, EditPart part, Object container) {
		Class<ConnectionPart> cls = ConnectionPart.class;
		
		return Optional.ofNullable(part)
				.filter(cls::isInstance)
				.map(cls::cast)
				.map(ConnectionPart::getNodePart)
				.map(cp -> getCommandFor(request, part, container, cp))
				.orElse(null);
	}
	
	public static Command getCommandFor(ChangeBoundsRequest request, EditPart part, Object container, ContainerPart cp) {
		// Optional.map turns a null policy or a null command into the empty case, so either of
		// these, or a null part, sends the request to the container's parent instead.
		return Optional.ofNullable(part).map(ep -> createPolicy(ep, cp)).map(p -> p.getChangeBoundsCommand(request, part, container)).orElseGet(() -> {
			return cp.getParent().getCommand(request);
		});
	}

	/**
	 * Narrows part to ConnectionPart, giving null for null or for any other part type.
	 */
	public static ConnectionPart toHostPart(EditPart part) {
		Class<ConnectionPart> cls = ConnectionPart.class;

		return Optional.ofNullable(part)
			.filter(cls::isInstance)
			.map(cls::cast)
			.orElse(null);
	}
	
	/**
	 * Precondition: container is an ElementModel, part's model is a ChildModel and part's parent
	 * is a ContainerPart; otherwise the casts throw ClassCastException.
	 */
	public Command getChangeBoundsCommand(ChangeBoundsRequest request, EditPart part, Object container) {
		ElementModel element = (ElementModel) container;
		ChildModel child = (ChildModel) ((ModelEditPart) part).getModel();
		ContainerModel2 fretboard = ((ContainerPart) part.getParent()).getContainerModel();
		SelectionSync selectionSync = (SelectionSync) SelectionLookup.get(request);

		ElementModel place = ModelUpdater.update(part, element, fretboard, request);

		// A null place from ModelUpdater means there is no new target element, so a plain move is
		// built instead of a create.
		if (place == null) {
			return configureCommand(getMoveCommand(request, child), selectionSync);
		}

		Command command = createCommand(request, child, place);
		command = configureCommand(command, selectionSync);

		List<ModelEditPart> parts = (List<ModelEditPart>) ChildPartsLookup.get(request);
		// With no parts in the request, findMatchingModel has nothing to exclude, so any other
		// child on the target element counts as a conflict.
		if ( parts == null ) {
			parts = Collections.emptyList();
		}
		
		ChildModel model = findMatchingModel(place, fretboard, parts);
		
		if ( model != null && model != child ) {
			// another child already holds this element: an empty compound command cannot execute
			command = combine();
		} 

		return command;
	}

	private CompoundCommand combine(Command... commands) {
		CompoundCommand cc = new CompoundCommand();
		for ( Command c : commands ) {
			cc.add( c );
		}
		
		return cc;
	}

	/**
	 * command must be non-null, because Optional.of throws on null; only ElementCommand instances
	 * receive the selection sync, and other commands pass through unchanged.
	 */
	private Command configureCommand(Command command, SelectionSync selectionSync) {
		Class<ElementCommand> cls = ElementCommand.class;
		
		Optional.of(command).filter(cls::isInstance).map(cls::cast).ifPresent( ec -> ec.setSelection( selectionSync ) );
		
		return command;
	}

	/**
	 * Returns the first child of container whose element equals place, unless one of the requested
	 * parts also sits on place, in which case it returns null and no conflict is reported.
	 * Example: dragging A onto B's element returns B, but if B's part is in parts too, the result
	 * is null.
	 */
	private ChildModel findMatchingModel(ElementModel place, ContainerModel2 container, List<ModelEditPart> parts) {
		for ( ChildModel cm : getChildren(container) ) {
			if ( cm.getElement().equals(place) ) {
				ChildModel model = cm;
				
				if ( model != null ) {
					for ( ModelEditPart ep : parts ) {
						ChildModel partModel = (ChildModel) ep.getModel();
						if ( partModel.getElement().equals(place) ) {
							return null;
						}
					}
				}
				
				return model;
			}
		}
		
		return null;
	}

	public FretboardPlacement resolveTarget(ContainerPart containerPart, EditPart childPart) {
		ChildModel childModel = (ChildModel) childPart.getModel();
	
		return resolveBounds(containerPart, childModel.getElement());
	}

	/**
	 * Counts the items in the contents of the child's owner, not the entries returned by
	 * getChildren.
	 */
	protected int getChildCount(ChildModel child) {
		return child.getOwner().getContents().getItems().size();
	}
	
	@Override
	public abstract Object handleRequest(Request request, GraphicalEditPart part, Rectangle r);
	/**
	 * Hooks used by getChangeBoundsCommand: getMoveCommand when no target element is found,
	 * createCommand for a found one, and getChildren for the conflict search; resolveBounds backs
	 * resolveTarget.
	 */
	protected abstract Command getMoveCommand(ChangeBoundsRequest request, ChildModel model);
	protected abstract Command createCommand(ChangeBoundsRequest request, ChildModel child, ElementModel place);
	protected abstract List<ChildModel> getChildren(ContainerModel2 container);
	protected abstract FretboardPlacement resolveBounds(ContainerPart containerPart, ElementModel element);

}
