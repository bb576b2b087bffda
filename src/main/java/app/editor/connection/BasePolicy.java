/*
 * Base of the helpers that turn bounds requests on note markers and capos into constraints and
 * locators; the DefaultPolicy filter given at construction decides which parts one helper handles.
 * The static choosers pick between two helpers by asking the first whether it accepts the part.
 * create picks the move helper from the part's model: a marker model yields MarkerMovePolicy, a
 * capo model CapoMovePolicy.
 */
package app.editor.connection;

import app.chart.label.BoundsHelper;
import app.core.model.CapoPropertySource;
import app.core.model.ConnectionModel2;
import app.editor.policy.ModelSource;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.requests.GroupRequest;

/**
 * Base of the helpers that turn requests on note markers or capos into commands.
 */
public abstract class BasePolicy {

	private final DefaultPolicy filter;

	public BasePolicy(final DefaultPolicy filter) {
		this.filter = filter;
	}

	/** True when this helper handles the given part. */
	public boolean accepts(final Object part) {
		// Objects that are not edit parts are never accepted, so the filter only ever sees
		// EditPart values.
		return part instanceof EditPart && filter.matches((EditPart) part);
	}

	/** The constraint of a part for the given bounds; null when there is none. */
	public Object handleRequest(final Request request, final GraphicalEditPart part, final Rectangle r) {
		// Subclasses override this to give a constraint; the base gives none.
		return null;
	}

	/** The locator mapping the dragged parts to their new places. */
	public EndpointLocator createLocator(final EditPart part, final GroupRequest request) {
		return null;
	}

	/** A locator for an element of the given place that ends up at the given bounds. */
	protected EndpointLocator createLocator(final BoundsHelper helper, final Object reference, final Rectangle bounds) {
		// A note marker place is located by the centre of the bounds, a capo place by the whole
		// rectangle, since a capo spans several strings; any other place gets no locator.
		if (reference instanceof ConnectionModel2)
			return new PointEndpointLocator(helper, (ConnectionModel2) reference, bounds.getCenter());
		if (reference instanceof CapoPropertySource)
			return new BoundsEndpointLocator(helper, (CapoPropertySource) reference, bounds);
		return null;
	}

	/** The first helper when it handles the part, else the second. */
	public static <T extends BasePolicy> T chooseAdapter(final T first, final T second, final EditPart part) {
		// The second helper is returned without asking it, so it acts as the fallback even when it
		// does not accept the part either.
		return first.accepts(part) ? first : second;
	}

	public static BasePolicy choose(final BasePolicy first, final BasePolicy second, final EditPart part) {
		return chooseAdapter(first, second, part);
	}

	/** The helper that moves the given marker or capo part within the source's fretboard. */
	public static ContainerCreationPolicy create(final ModelSource source, final UnusedCreationPolicy target, final EditPart part) {
		// Markers are tested first; a part whose model is neither a marker nor a capo gives null.
		if (new ContainerPartFilter().matches(part))
			return new MarkerMovePolicy();
		if (new BoxPolicy().matches(part))
			return new CapoMovePolicy();
		return null;
	}

	public static ContainerCreationPolicy createMove(final ModelSource source, final UnusedCreationPolicy target, final EditPart part) {
		return create(source, target, part);
	}
}
