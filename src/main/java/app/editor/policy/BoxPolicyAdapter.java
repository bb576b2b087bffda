/*
 * Supplies box-specific commands to the shared bounds policy. Each generic override downcasts the
 * ChildModel or ElementModel argument and forwards it to a typed create method. As a result,
 * addEditCommands always gets a DeleteCapoCommand as the part editor. For a non-null target it
 * also gets a CreateCapoCommand and a move command built by CapoCommandFactory.
 */
package app.editor.policy;

import app.editor.commands.CommandHandler;
import app.editor.commands.ConnectionEditCommand;
import app.editor.commands.SelectionSync;
import app.editor.commands.SetFlagCommand;
import app.editor.commands.capo.CapoCommandFactory;
import app.editor.commands.capo.CloneCapoCommand;
import app.editor.commands.capo.CreateCapoCommand;
import app.editor.commands.capo.DeleteCapoCommand;
import app.editor.connection.BoxPolicy;
import app.editor.connection.ContainerPart;
import app.core.model.BoxModel;
import app.core.model.CapoPropertySource;
import app.model.ChildModel;
import app.editor.model.ContainerModel2;
import app.model.ElementModel;

import org.eclipse.gef.commands.Command;

class BoxPolicyAdapter extends AbstractBoundsEditPolicy {

    final FretboardContainerEditPolicy ownerController;

    /**
     * Creates a capo helper.
     * @param controller owning host of this helper.
     */
    public BoxPolicyAdapter(FretboardContainerEditPolicy controller) {
        // Passing BoxModel.class makes the inherited lookupModel, and so applyToTarget, consult
        // the box registry of the container model; BoxPolicy is handed to the base class as its
        // command factory.
        super(controller, BoxModel.class, new BoxPolicy());
        ownerController = controller;
    }

    protected DeleteCapoCommand createBoxEditor(BoxModel part) {
        return new DeleteCapoCommand(part);
    }

    protected CreateCapoCommand createBoxBoundsEditor(BoxModel part, ContainerModel2 registry) {
        return new CreateCapoCommand(part, registry);
    }

    protected Command createBoxLinkCommand(BoxModel part, CapoPropertySource target) {
        return new CapoCommandFactory(part, target).createMoveCommand();
    }

    @Override
    protected CommandHandler createRequestHandler(ContainerPart host, SelectionSync commandContext) {
        // Entries for this host are collected by a CloneCapoCommand bound to the host part and the
        // given selection.
        return new CloneCapoCommand(host, commandContext);
    }


    @Override
    protected ConnectionEditCommand createBoundsEditor(ChildModel part, ContainerModel2 registry) {
        // The cast assumes part is a BoxModel; any other ChildModel fails with a
        // ClassCastException.
        return createBoxBoundsEditor((BoxModel)part, registry);
    }

    @Override
    protected SetFlagCommand createPartEditor(ChildModel part) {
        return createBoxEditor((BoxModel)part);
    }

    @Override
    protected Command createLinkCommand(ChildModel part, ElementModel target) {
        // Both casts must hold: part must be a BoxModel and target a CapoPropertySource, or a
        // ClassCastException is thrown.
        return createBoxLinkCommand((BoxModel)part, (CapoPropertySource)target);
    }
}
