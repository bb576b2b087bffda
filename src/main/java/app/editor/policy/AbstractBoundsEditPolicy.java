package app.editor.policy;

import app.editor.commands.CommandHandler;
import app.editor.commands.ConnectionEditCommand;
import app.editor.commands.SelectionSync;
import app.editor.commands.SetFlagCommand;
import app.editor.connection.AutoexposeSource;
import app.editor.connection.BasePolicy;
import app.editor.connection.ContainerPart;
import app.editor.connection.DefaultPolicy;
import app.editor.connection.EndpointLocator;
import app.chart.label.BoundsHelper;
import app.model.ChildModel;
import app.editor.model.ContainerModel2;
import app.model.ElementModel;

import java.util.Map;
import java.util.Optional;

import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.GroupRequest;

/**
 * Base policy for elements that have bounds (boxes and nodes).
 * <p>
 * Concrete subclasses supply the commands for their specific element class.
 */
public abstract class AbstractBoundsEditPolicy extends BasePolicy {
    /**
     * Owning host of this helper.
     */
    final FretboardContainerEditPolicy controller;
    private Class cls;

    /**
     * Creates a helper for the given class and controller.
     * @param controller owning host for this helper.
     * @param elementClass class of elements handled by this helper.
     * @param commandFactory policy passed to the base class.
     */
    public AbstractBoundsEditPolicy(final FretboardContainerEditPolicy controller, final Class elementClass, final DefaultPolicy commandFactory) {
        super(commandFactory);
        this.controller = controller;
        cls = elementClass;
    }

    public ChildModel adaptPart(final Object part) {
        return Optional.of(part)
                .filter(this::accepts)
                .map(p -> (AutoexposeSource) p)
                .map(this::modelOf)
                .orElse(null);
    }

    public ChildModel lookupModel(final ContainerModel2 reg, final ElementModel model) {
        return reg.getRegistry(cls).lookup(model);
    }

    /**
     * Returns the current model of the specified {@code part}, which has bounds.
     * @param part editpart for which the model is requested.
     * @return model of the part.
     */
    private ChildModel modelOf(final AutoexposeSource part) {
        return (ChildModel) part.getModel();
    }

    /**
     * Adds the commands for the given element to the provided compound command:
     * the part editor always, and, if {@code model} is non-null, the bounds editor
     * and the link command as well.
     * @param parent compound command to add the commands to.
     * @param reg container model of the element.
     * @param part element to be handled.
     * @param model target model, may be null.
     * @param selection selection passed to the created editors.
     */
    public void addEditCommands(final CompoundCommand parent, final ContainerModel2 reg, final ChildModel part, final ElementModel model, SelectionSync selection) {
        parent.add(createPartEditor(part).withSelection(selection));
        if (model == null)
            return;
        parent.add(createBoundsEditor(part, reg).withSelection(selection));
        parent.add(createLinkCommand(part, model));
    }

    /**
     * Creates a part editor for the given {@code part} to be appended to parent command.
     * @param part target part description
     */
    protected abstract SetFlagCommand createPartEditor(ChildModel part);

    /**
     * Creates a bounds editor for the given part and registry.
     * @param part part description
     * @param registry container model of the part
     */
    protected abstract ConnectionEditCommand createBoundsEditor(ChildModel part, ContainerModel2 registry);

    /**
     * Creates a link command for the given part and model.
     * @param part part description to point the command to
     * @param model to be modified/bound by the created command
     */
    protected abstract Command createLinkCommand(final ChildModel part, final ElementModel model);

    /**
     * Creates the handler that collects entries for the given host part.
     * @param host owning part
     * @param selection selection passed to the handler.
     */
    protected abstract CommandHandler createRequestHandler(final ContainerPart host, SelectionSync selection);

    public EndpointLocator computeDropBounds(final EditPart part, final GroupRequest dropRequest) {
        ContainerPart host = (ContainerPart)controller.getHost();
        AutoexposeSource descriptor = (AutoexposeSource)part;
        ChildModel model = modelOf(descriptor);
        BoundsHelper hostBounds = host.getBoundsFigure();
        Rectangle bounds = (Rectangle) Optional.ofNullable((Map) RequestUtils.DROP_BOUNDS.getData(dropRequest))
            .map(map -> map.get(part))
            .orElseGet(() -> {
                final PrecisionRectangle box = new PrecisionRectangle(descriptor.getFigure().getBounds());
                descriptor.getFigure().translateToAbsolute(box);
                ChangeBoundsRequest boundsRequest = (ChangeBoundsRequest)dropRequest;
                return boundsRequest.getTransformedRectangle(box);
            });
        hostBounds.translateToRelative(bounds);
        hostBounds.translateFromParent(bounds);
        // make the bounds relative to the host's client area
        bounds.translate(hostBounds.getClientArea().getLocation().getNegated());
        // let the host figure adjust the bounds
        BoundsHelper.adjustBounds(bounds);
        bounds.translate(hostBounds.getBounds().getLocation());
        return createLocator(hostBounds, model.getType(), bounds);
    }

    public void applyToTarget(final CommandHandler currentCommand, ChildModel model, final ElementModel target, ContainerModel2 registry) {
        if (target == null)
            return;
        if (lookupModel(registry, target) != null)
            return;
        currentCommand.addEntry(model, target);
    }

}
