/*
 * Supplies node-specific commands to the shared bounds policy, working on Anchor parts. Each
 * generic override downcasts its arguments and forwards them to a typed create method. As a
 * result, addEditCommands always gets an ExecutionTracer as the part editor. For a non-null target
 * it also gets a CreateDotCommand and a MoveDotCommand toward a ConnectionModel2.
 */
package app.editor.policy;

import app.editor.commands.CommandHandler;
import app.editor.commands.ConnectionEditCommand;
import app.editor.commands.SelectionSync;
import app.editor.commands.SetFlagCommand;
import app.editor.commands.marker.CloneDotCommand;
import app.editor.commands.marker.CreateDotCommand;
import app.editor.commands.marker.ExecutionTracer;
import app.editor.commands.marker.MoveDotCommand;
import app.editor.connection.ContainerPart;
import app.editor.connection.ContainerPartFilter;
import app.editor.model.Anchor;
import app.model.ChildModel;
import app.core.model.ConnectionModel2;
import app.editor.model.ContainerModel2;
import app.model.ElementModel;

import org.eclipse.gef.commands.Command;

class NodePolicyAdapter extends AbstractBoundsEditPolicy {

    final FretboardContainerEditPolicy ownerController;

    /**
     * Creates a node helper.
     * @param controller owning controller for this helper.
     */
    public NodePolicyAdapter(FretboardContainerEditPolicy controller) {
        // Passing Anchor.class makes the inherited lookupModel, and so applyToTarget, consult the
        // anchor registry of the container model; ContainerPartFilter is handed to the base class
        // as its command factory.
        super(controller, Anchor.class, new ContainerPartFilter());
        ownerController = controller;
    }

    protected ExecutionTracer createNodeEditor(Anchor part) {
        return new ExecutionTracer(part);
    }

    protected CreateDotCommand createNodeBoundsEditor(Anchor part, ContainerModel2 registry) {
        return new CreateDotCommand(part, registry);
    }

    protected Command createNodeLinkCommand(Anchor part, ConnectionModel2 target) {
        return new MoveDotCommand(part, target);
    }

    @Override
    protected CommandHandler createRequestHandler(ContainerPart host, SelectionSync commandContext) {
        // Entries for this host are collected by a CloneDotCommand bound to the host part and the
        // given selection.
        return new CloneDotCommand(host, commandContext);
    }

    @Override
    protected ConnectionEditCommand createBoundsEditor(ChildModel part, ContainerModel2 contextRegistry) {
        // The cast assumes part is an Anchor; any other ChildModel fails with a
        // ClassCastException.
        return createNodeBoundsEditor((Anchor)part, contextRegistry);
    }

    @Override
    protected SetFlagCommand createPartEditor(ChildModel part) {
        return createNodeEditor((Anchor)part);
    }

    @Override
    protected Command createLinkCommand(ChildModel part, ElementModel target) {
        // Both casts must hold: part must be an Anchor and target a ConnectionModel2, or a
        // ClassCastException is thrown.
        return createNodeLinkCommand((Anchor)part, (ConnectionModel2)target);
    }
}
