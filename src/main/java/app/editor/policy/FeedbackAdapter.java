/*
 * Builds creation commands and drag feedback for page elements that are editable but are neither
 * containers nor branches. A host supplies the part, the figures and the feedback layer through
 * the abstract methods. The command climbs from the feedback part to the nearest part whose model
 * is a child list. It converts the requested bounds into that page's client coordinates, then
 * creates either a line or a sized element. The feedback figure is made once, on first need, and
 * afterwards only moved, so createFeedback and showFeedback share its field.
 */
package app.editor.policy;

import app.core.model.Branch;
import app.editor.commands.CreateElementCommand2;
import app.editor.commands.connection.CreateLineCommand;
import app.editor.model.ChildListModel;
import app.editor.model.ContainerModel;
import app.editor.model.LineModel;
import app.model.EditableElement;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateRequest;

/**
 * Creates the simple page elements (shapes, images, lines) a creation tool drops on a page or on
 * an element of it, with the feedback shown while the tool is dragged.
 */
public abstract class FeedbackAdapter {

	/** The size of an element clicked onto a page that has none of its own, as the shape factory gives shapes. */
	private static final Dimension DEFAULT_SIZE = new Dimension(150, 100);

	/**
	 * Set by createFeedback and kept afterwards; showFeedback makes a new figure only while this
	 * is null.
	 */
	private IFigure feedback;

	/** True for the elements this adapter creates. */
	public static boolean supports(final CreateRequest request) {
		final Object o = request.getNewObject();
		// Containers and branches are editable elements too, but they are excluded. A null new
		// object fails every instanceof test and is not supported.
		return o instanceof EditableElement && !(o instanceof ContainerModel) && !(o instanceof Branch);
	}

	public Command createCommand(final CreateRequest request) {
		return getCreateCommand(request);
	}

	/** Adds the new element to the page the feedback part is on, at the requested bounds. */
	public Command getCreateCommand(final CreateRequest request) {
		if (!supports(request))
			return null;
		// Climbs parents until a model is a ChildListModel. A null feedback part, or no such
		// ancestor, gives no command.
		EditPart pagePart = getFeedbackPart();
		while (pagePart != null && !(pagePart.getModel() instanceof ChildListModel))
			pagePart = pagePart.getParent();
		if (pagePart == null)
			return null;
		final EditableElement element = (EditableElement) request.getNewObject();
		final Rectangle bounds = boundsOf(request, element);
		final IFigure page = ((GraphicalEditPart) pagePart).getContentPane();
		// The bounds start out absolute and are converted in place into the content pane's
		// coordinates.
		page.translateToRelative(bounds);
		// Then shifts them by the client area's origin, so the bounds count from the page's inner
		// top-left. With a client area at (5, 5), a point at (105, 60) becomes (100, 55).
		bounds.translate(page.getClientArea().getLocation().getNegated());
		final ChildListModel list = (ChildListModel) pagePart.getModel();
		// A line takes the corners of the bounds as its end points, set before the command is
		// made. Bounds (100, 55, 150, 100) give a start of (100, 55) and an end of (250, 155).
		if (element instanceof LineModel) {
			((LineModel) element).setStartPoint(bounds.getTopLeft());
			((LineModel) element).setEndPoint(bounds.getBottomRight());
			return new CreateLineCommand((LineModel) element, list);
		}
		// Any other element receives the converted bounds themselves.
		return new CreateElementCommand2(element, list, bounds);
	}

	private static Rectangle boundsOf(final CreateRequest request, final EditableElement element) {
		// The request's size wins over the element's own size whenever the request has one.
		final Dimension size = request.getSize() != null ? request.getSize() : element.getSize();
		// A null or 0×0 size falls back to DEFAULT_SIZE, while a size with one positive side is
		// kept. A click at (100, 50) with a request size of 0×0 gives (100, 50, 150, 100), even if
		// the element has a size of its own.
		return new Rectangle(request.getLocation(), size != null && (size.width > 0 || size.height > 0) ? size : DEFAULT_SIZE);
	}

	/** True when this adapter shows the size feedback of the request; the policy's own is used. */
	public boolean handlesSizeFeedback(final CreateRequest request) {
		// Always false here, so createSizeFeedback returns null unless a subclass overrides this.
		return false;
	}

	/** Creates the feedback figure of a request and adds it to the feedback layer. */
	public IFigure createFeedback(final CreateRequest request) {
		if (!supports(request))
			return null;
		// Replaces the remembered figure; a null result is not added to the layer.
		feedback = createFeedbackFigure(request);
		if (feedback != null)
			setFeedbackFigure(feedback);
		return feedback;
	}

	public IFigure createSizeFeedback(final CreateRequest request) {
		return handlesSizeFeedback(request) ? createFeedback(request) : null;
	}

	/** Moves the feedback to the requested bounds; false for requests this adapter does not handle. */
	public boolean showFeedback(final CreateRequest request) {
		if (!supports(request))
			return false;
		// The first show creates the figure. If the subclass makes none, no feedback is shown and
		// false comes back.
		if (feedback == null && createFeedback(request) == null)
			return false;
		// Uses the same size fallback as the command, so the feedback and the created element have
		// the same size.
		setFeedbackBounds(boundsOf(request, (EditableElement) request.getNewObject()));
		return true;
	}

	/** The part the created element goes into. */
	protected abstract EditPart getFeedbackPart();

	/**
	 * Makes the figure for a supported request; returning null means no feedback is shown.
	 */
	protected abstract IFigure createFeedbackFigure(CreateRequest request);

	/** The figure of the host, that feedback is placed over. */
	protected abstract IFigure getFeedbackFigure();

	/** Adds the feedback figure to the feedback layer. */
	protected abstract void setFeedbackFigure(IFigure figure);

	/** Sets the feedback to the given absolute bounds. */
	protected void setFeedbackBounds(final Rectangle bounds) {
		// Converts the absolute bounds in place into the feedback figure's coordinates before
		// setting them. A feedback figure must exist, which showFeedback ensures.
		feedback.translateToRelative(bounds);
		feedback.setBounds(bounds);
	}
}
