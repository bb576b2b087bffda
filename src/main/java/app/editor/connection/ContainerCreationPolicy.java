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

	public static ContainerCreationPolicy createPolicy(EditPart part, ContainerPart np) {
		return (ContainerCreationPolicy) BasePolicy.create( new ModelSource( np ), new UnusedCreationPolicy( np ), part );
	}

	public static ContainerCreationPolicy createMovePolicy(EditPart part, ContainerPart np) {
		return (ContainerCreationPolicy) BasePolicy.createMove( new ModelSource( np ), new UnusedCreationPolicy( np ), part );
	}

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
		return Optional.ofNullable(part).map(ep -> createPolicy(ep, cp)).map(p -> p.getChangeBoundsCommand(request, part, container)).orElseGet(() -> {
			return cp.getParent().getCommand(request);
		});
	}

	public static ConnectionPart toHostPart(EditPart part) {
		Class<ConnectionPart> cls = ConnectionPart.class;

		return Optional.ofNullable(part)
			.filter(cls::isInstance)
			.map(cls::cast)
			.orElse(null);
	}
	
	public Command getChangeBoundsCommand(ChangeBoundsRequest request, EditPart part, Object container) {
		ElementModel element = (ElementModel) container;
		ChildModel fmodel = (ChildModel) ((ModelEditPart) part).getModel();
		ContainerModel2 pc2 = (ContainerModel2) ((ContainerPart) part.getParent()).getContainerModel();
		SelectionSync sy = (SelectionSync) SelectionLookup.get(request);

		ElementModel pmodel = ModelUpdater.update(part, element, pc2, request);

		if (pmodel == null) {
			return configureCommand(getMoveCommand(request, fmodel), sy);
		}

		Command cmd1 = createCommand(request, fmodel, pmodel);
		cmd1 = configureCommand(cmd1, sy);

		List<ModelEditPart> parts = (List<ModelEditPart>) ChildPartsLookup.get(request);
		if ( parts == null ) {
			parts = Collections.emptyList();
		}
		
		ChildModel model = findMatchingModel(pmodel, pc2, parts);
		
		if ( model != null && model != fmodel ) {
			// another child already holds this element: an empty compound command cannot execute
			cmd1 = combine();
		} 

		return cmd1;
	}

	private CompoundCommand combine(Command... commands) {
		CompoundCommand cc = new CompoundCommand();
		for ( Command c : commands ) {
			cc.add( c );
		}
		
		return cc;
	}

	private Command configureCommand(Command command, SelectionSync sy) {
		Class<ElementCommand> cls = ElementCommand.class;
		
		Optional.of(command).filter(cls::isInstance).map(cls::cast).ifPresent( ec -> ec.setSelection( sy ) );
		
		return command;
	}

	private ChildModel findMatchingModel(ElementModel pmodel, ContainerModel2 pc2, List<ModelEditPart> parts) {
		for ( ChildModel cm : getChildren(pc2) ) {
			if ( cm.getElement().equals(pmodel) ) {
				ChildModel model = cm;
				
				if ( model != null ) {
					for ( ModelEditPart ep : parts ) {
						ChildModel cm3 = (ChildModel) ep.getModel();
						if ( cm3.getElement().equals(pmodel) ) {
							return null;
						}
					}
				}
				
				return model;
			}
		}
		
		return null;
	}

	public FretboardPlacement resolveTarget(ContainerPart np, EditPart sexPart) {
		ChildModel sexModel = (ChildModel) sexPart.getModel();
	
		return resolveBounds(np, sexModel.getElement());
	}

	protected int getChildCount(ChildModel sexModel) {
		return sexModel.getOwner().getContents().getItems().size();
	}
	
	@Override
	public abstract Object handleRequest(Request request, GraphicalEditPart part, Rectangle r);
	protected abstract Command getMoveCommand(ChangeBoundsRequest request, ChildModel model);
	protected abstract Command createCommand(ChangeBoundsRequest request, ChildModel fmodel, ElementModel pmodel);
	protected abstract List<ChildModel> getChildren(ContainerModel2 pc2);
	protected abstract FretboardPlacement resolveBounds(ContainerPart np, ElementModel element);

}
