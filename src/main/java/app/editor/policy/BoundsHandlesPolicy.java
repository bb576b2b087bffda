/*
 * Draws the selection handles and move feedback for a graphical edit part, and passes its moves to
 * the parent edit part. A ResizeHandlesPolicy helper adds extra handles. It also takes over every
 * request it reports as a resize: commands, understandsRequest and source feedback all go to it
 * first. Other moves are copied into a new ChangeBoundsRequest that carries the full selection,
 * the feedback-state map and the selection-sync value as request properties, and the parent turns
 * it into a command. The feedback rectangle gets its colour and bounds from properties on the
 * request. The absolute bounds it computes are written back into the request's dropBounds map
 * under the host.
 */
package app.editor.policy;

import app.editor.connection.AutoexposeSource;
import app.editor.connection.ContainerPart;
import app.editor.connection.HandlelessPart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Handle;
import org.eclipse.gef.Request;
import org.eclipse.gef.SharedCursors;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.NonResizableEditPolicy;
import org.eclipse.gef.handles.MoveHandle;
import org.eclipse.gef.handles.NonResizableHandleKit;
import org.eclipse.gef.handles.ResizeHandle;
import org.eclipse.gef.requests.AlignmentRequest;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.tools.DragEditPartsTracker;
import org.eclipse.gef.tools.SelectEditPartTracker;

public abstract class BoundsHandlesPolicy extends NonResizableEditPolicy {

	/**
	 * The helper is built with this policy and a null second argument, and it only learns the host
	 * through setHost.
	 */
	private final ResizeHandlesPolicy requestHandler = new ResizeHandlesPolicy(this, null);

	@Override
	public void setHost(final EditPart host) {

		super.setHost(host);

		// Keeps the helper's host in step with this policy's host, so resize handling never runs
		// against a stale or missing host.
		this.requestHandler.setPolicyHost(host);
	}

	// Re-issues the move as a request of its own type to the parent edit part.
	@Override
	protected Command getMoveCommand(final ChangeBoundsRequest originalRequest) {

		final ChangeBoundsRequest source = new ChangeBoundsRequest(requestTypeKey);

		source.setEditParts(this.getHost());

		source.setMoveDelta(originalRequest.getMoveDelta());

		source.setSizeDelta(originalRequest.getSizeDelta());

		source.setLocation(originalRequest.getLocation());

		final var subjects = originalRequest.getEditParts();

		// Every part being dragged must be an autoexpose source. If even one is not, the method
		// returns null and the whole move gets no command from this policy. For example, dragging
		// two parts where one is not an autoexpose source gives null.
		final boolean nonAutoexpose =

				subjects.stream()

						.anyMatch(p -> !AutoexposeSource.isAutoexposeSource(p));

		if (nonAutoexpose)

			return null;

		else {

			// setEditParts above only names the host, so the full selection travels in a request
			// property for the parent to read.
			RequestProperties.editParts.set(source, subjects);

			// Passes on the original request's feedback-state map, or a new HashMap when it has
			// none. This map is what showChangeBoundsFeedback later reads to colour the host's
			// feedback.
			RequestProperties.feedbackStates.set(source, RequestProperties.feedbackStates.getOrDefault(originalRequest, s -> new HashMap<>()));

			RequestProperties.selectionSync.set(source, RequestProperties.selectionSync.get(originalRequest));

			return this.getHost().getParent().getCommand(source);
		}
	}

	/**
	 * Subclasses return the layout constraint that the given request implies for their part.
	 */
	protected abstract Object getConstraint(ChangeBoundsRequest source);

	/** The figure of the policy's host. */
	static IFigure figureOf(final BoundsHandlesPolicy policy) {
		return policy.getHostFigure();
	}

	/**
	 * Casts the host, so the host must be a GraphicalEditPart. This method and eraseBoundsFeedback
	 * give other classes in the package access to protected members.
	 */
	static GraphicalEditPart partOf(final BoundsHandlesPolicy policy) {
		return (GraphicalEditPart) policy.getHost();
	}

	static void eraseBoundsFeedback(final BoundsHandlesPolicy policy, final ChangeBoundsRequest request) {
		policy.eraseChangeBoundsFeedback(request);
	}

	@Override
	protected List createSelectionHandles() {

		// There are three cases. If dragging is not allowed, the handles only select, using an
		// arrow cursor. If dragging is allowed and the host is not a HandlelessPart, it gets a
		// move handle plus four corner handles. A draggable HandlelessPart gets nothing from this
		// branch. In every case the helper's resize handles are appended last.
		final List result = new ArrayList();

		if (!this.isDragAllowed()) {

			NonResizableHandleKit.addHandles(

					this.hostPart(),

					result,

					new SelectEditPartTracker(this.getHost()),

					SharedCursors.ARROW);

		} else if (!HandlelessPart.class.isInstance(this.hostPart())) {

			result.add(new MoveHandle(this.hostPart(), new MoveVisibilityLocator(this, this.hostPart().getFigure())));

			this.addResizeHandles((GraphicalEditPart) this.getHost(), result);
		}

		requestHandler.addResizeHandles(h -> result.add(h));

		return result;
	}

	@Override
	public boolean understandsRequest(final Request request) {

		return this.requestHandler.isResizeRequest(request) ? true : super.understandsRequest(request);
	}

	private GraphicalEditPart hostPart() {

		return (GraphicalEditPart) this.getHost();
	}

	@Override
	public Command getCommand(final Request request) {

		return this.requestHandler.isResizeRequest(request)

				? requestHandler.getResizeCommand(request)

				: super.getCommand(request);
	}

	private void addResizeHandles(final GraphicalEditPart ownerEditPart, final List handles) {

		// Only the four corners get handles; there are none on the sides.
		handles.add(this.createResizeHandle(ownerEditPart, PositionConstants.SOUTH_EAST));

		handles.add(this.createResizeHandle(ownerEditPart, PositionConstants.SOUTH_WEST));

		handles.add(this.createResizeHandle(ownerEditPart, PositionConstants.NORTH_WEST));

		handles.add(this.createResizeHandle(ownerEditPart, PositionConstants.NORTH_EAST));
	}

	private Handle createResizeHandle(final GraphicalEditPart ownerEditPart, final int direction) {

		// Each corner handle uses the SIZEALL cursor and a DragEditPartsTracker, so dragging a
		// corner moves the part instead of resizing it.
		final ResizeHandle h = new OwnedResizeHandle(this, ownerEditPart, direction, null);

		h.setCursor(SharedCursors.SIZEALL);

		h.setDragTracker(new DragEditPartsTracker(ownerEditPart));

		return h;
	}

	@Override
	protected Command getAlignCommand(final AlignmentRequest request) {

		// Alignment requests never produce a command from this policy.
		return null;
	}

	private final static String requestTypeKey = "".intern();

	@Override
	protected IFigure getDragSourceFeedbackFigure() {

		final IFigure result = super.getDragSourceFeedbackFigure();

		// Gives the feedback figure's parent an XYLayout only when it has no layout manager, and
		// leaves any existing manager in place.
		Optional.ofNullable(result)

				.map(IFigure::getParent)

				.ifPresent(fp -> {

					if (fp.getLayoutManager() == null)

						fp.setLayoutManager(new XYLayout());
				});

		return result;
	}

	@Override
	protected IFigure createDragSourceFeedbackFigure() {

		// The translucent rectangle starts at the initial feedback bounds and is added to the
		// feedback layer at once.
		final IFigure result = new TranslucentRectangleFigure();

		result.setBounds(this.getInitialFeedbackBounds());

		this.addFeedback(result);

		return result;
	}

	@Override
	public void showSourceFeedback(final Request request) {

		// Resize requests go to the helper, and the cast assumes they are ChangeBoundsRequests.
		// Every other request keeps the default feedback.
		if (this.requestHandler.isResizeRequest(request))

			this.requestHandler.showFeedback((ChangeBoundsRequest) request);

		else

			super.showSourceFeedback(request);
	}

	@Override
	public void eraseSourceFeedback(final Request request) {

		if (this.requestHandler.isResizeRequest(request))

			this.requestHandler.eraseFeedback((ChangeBoundsRequest) request);

		else

			super.eraseSourceFeedback(request);
	}

	@Override
	protected void showChangeBoundsFeedback(final ChangeBoundsRequest request) {

		final TranslucentRectangleFigure result =

				(TranslucentRectangleFigure) Optional.ofNullable(this.getDragSourceFeedbackFigure())

						.filter(fig -> TranslucentRectangleFigure.class.isInstance(fig))

						.map(fig -> TranslucentRectangleFigure.class.cast(fig))

						.orElse(null);

		// Nothing is drawn when the drag feedback figure is missing or is not a
		// TranslucentRectangleFigure.
		if (result == null)

			return;

		// The colour is chosen as follows. If the request carries a feedbackStates map, the host's
		// entry is used, and a host missing from the map gets INVALID. With no map, the colour is
		// INVALID only when canExecute is false. When canExecute is absent or true, the colour is
		// left unchanged.
		final Optional<FeedbackState> callback =

				Optional.ofNullable(

						Optional.ofNullable((Map<EditPart, FeedbackState>) RequestProperties.feedbackStates.get(request))

								.map(map -> map.getOrDefault(this.getHost(), FeedbackState.INVALID))

								.orElseGet(

										() -> Optional.ofNullable((Boolean) RequestProperties.canExecute.get(request))

												.filter(b -> !b)

												.map(b -> FeedbackState.INVALID)

												.orElse(null)));

		callback.ifPresent(cb -> result.setStateColor(cb));

		final Rectangle requestRect =

				Optional.ofNullable((Map<IFigure, Rectangle>) RequestProperties.figureBounds.get(request))

						.map(map -> map.get(this.getHostFigure()))

						.orElse(null);

		// If the request holds no bounds for the host figure, the default feedback is shown and
		// nothing is recorded in dropBounds.
		if (requestRect == null) {

			super.showChangeBoundsFeedback(request);

			return;
		}

		// Works on a copy so the rectangle stored in figureBounds is not altered, then converts it
		// to absolute coordinates.
		final var rect = new PrecisionRectangle(requestRect.getCopy());

		this.getHostFigure().translateToAbsolute(rect);

		// The offset comes from the feedbackOffset property when it is present. Otherwise it is
		// the request location minus the rectangle's absolute location, worked out before the
		// translate. For example, location (150,120) and rectangle at (100,100) give (50,20),
		// which moves the rectangle's top-left to the pointer.
		rect.translate((Point) RequestProperties.feedbackOffset.getOrDefault(request, key -> {

			final var reqLoc = request.getLocation();

			return new Point(reqLoc.x - rect.getLocation().x, reqLoc.y - rect.getLocation().y);
		}));

		// The size delta is applied after the move, so the top-left stays where the offset put it.
		rect.resize(request.getSizeDelta());

		final Point anchorPoint = (Point) RequestProperties.anchorPoint.get(request);

		final var sourcePart = (EditPart) RequestProperties.sourcePart.get(request);

		final var targetPart = (EditPart) RequestProperties.targetPart.get(request);

		// When moving between containers, offset the feedback by the anchor's position scaled to the target container.
		if (anchorPoint != null && sourcePart != null

				&& sourcePart.getParent() instanceof ContainerPart

				&& targetPart instanceof ContainerPart) {

			final var sourceContainer = (ContainerPart) sourcePart.getParent();

			final var targetContainer = (ContainerPart) targetPart;

			final Rectangle sourceBounds = sourceContainer.getContentFigure().getBounds();

			final Rectangle targetBounds = targetContainer.getContentFigure().getBounds();

			final Point sourcePointCopy = anchorPoint.getCopy();

			final var sourceFigure =

					Optional.ofNullable(

							sourceContainer.getContentFigure().findFigureAt(sourcePointCopy));

			final Dimension delta;

			// When both containers report the same owner id, delta is the top-left of the figure
			// under the anchor minus the anchor, scaled by the width and height ratios. Example:
			// figure at (40,30) and anchor (50,45) give (-10,-15). With a source of 200x100 and a
			// target of 400x100 this becomes (-20,-15). With no figure under the anchor the delta
			// is zero.
			if (sourceContainer.getContainerModel().getOwnerId() ==

					targetContainer.getContainerModel().getOwnerId()) {

				delta = sourceFigure.map(IFigure::getBounds)

						.map(Rectangle::getLocation)

						.orElse(sourcePointCopy)

						.getDifference(sourcePointCopy);

				delta.scale(

						targetBounds.width / (double) sourceBounds.width,

						targetBounds.height / (double) sourceBounds.height);

			} else {

				// Otherwise delta is the anchor minus the figure's bottom-right, transposed, and
				// the ratios are crossed to match the swapped axes. Example: anchor (50,45) and
				// bottom-right (60,70) give (-10,-25), which transposes to (-25,-10).
				delta = sourcePointCopy

						.getDifference(sourceFigure.map(IFigure::getBounds)

								.map(Rectangle::getBottomRight)

								.orElse(sourcePointCopy))

						.getTransposed();

				delta.scale(

						targetBounds.width / (double) sourceBounds.height,

						targetBounds.height / (double) sourceBounds.width);
			}

			// A fixed -4 is added to each axis of the delta before the feedback is shifted.
			delta.performTranslate(-4, -4);

			rect.translate(delta.width, delta.height);
		}

		((Map) RequestProperties.dropBounds.getOrDefault(request, key -> new HashMap())).put(this.getHost(), rect.getCopy());

		// The dropBounds entry recorded just above stays in absolute coordinates. Only the
		// figure's own bounds are converted to relative ones.
		result.translateToRelative(rect);

		result.setBounds(rect);
	}

}
