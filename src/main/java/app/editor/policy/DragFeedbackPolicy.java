/*
 * Shows drag feedback for a connection host, and shows no selection handles. The feedback is a
 * DecoratedPolyline styled by the ConnectionFigure helper. On each update it is rebuilt from the
 * host connection's points, shifted by the move delta. Change-bounds requests yield no command, so
 * dragging a connection only draws feedback.
 */
package app.editor.policy;

import app.chart.label.DecoratedPolyline;
import app.chart.label.TranslucentConnection;
import app.core.editor.connection.ConnectionFigure;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.AbstractPointListShape;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.draw2d.geometry.Translatable;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.NonResizableEditPolicy;
import org.eclipse.gef.requests.ChangeBoundsRequest;

class DragFeedbackPolicy extends NonResizableEditPolicy {

	final DiagramLayoutEditPolicy host;

	private final ConnectionFigure feedbackHelper;

	DragFeedbackPolicy(

			final DiagramLayoutEditPolicy host,

			final ConnectionFigure feedbackHelper) {

		this.host = host;

		this.feedbackHelper = feedbackHelper;
	}

	protected List createSelectionHandles() {

		return new ArrayList<>();
	}

	@Override
	public Command getCommand(final Request request) {

		// Any ChangeBoundsRequest, whatever its type, gets null; other requests go to the
		// superclass.
		return request instanceof ChangeBoundsRequest ? null

				: super.getCommand(request);
	}

	@Override
	protected IFigure createDragSourceFeedbackFigure() {

		final DecoratedPolyline result = new DecoratedPolyline();

		this.feedbackHelper.applyStyle(result);

		this.addFeedback(result);

		return result;
	}

	@Override
	protected void showChangeBoundsFeedback(final ChangeBoundsRequest request) {

		final Point delta = request.getMoveDelta();

		final PointList parts = this.hostConnection().getPoints();

		final var result = (AbstractPointListShape) this.getDragSourceFeedbackFigure();

		// The old points are cleared on every call, so the polyline shows the current delta
		// instead of adding to the last one.
		result.getPoints().removeAllPoints();

		for (int i = 0; i < parts.size(); i++) {

			final var pt = parts.getPoint(i).getCopy();

			this.translateFeedbackPoint(result, pt, delta);

			result.addPoint(pt);
		}

		// The bounds are moved by the same delta as the points, so the figure covers the shifted
		// polyline.
		final var rect = new PrecisionRectangle(this.getInitialFeedbackBounds().getCopy());

		this.translateFeedbackPoint(result, rect, delta);

		result.setBounds(rect);

		result.revalidate();
	}

	private final static String requestType = "".intern();

	@Override
	public void eraseSourceFeedback(final Request request) {

		// Only a request whose type equals requestType, while dragging is allowed, erases the
		// change-bounds feedback directly, and the cast assumes such a request is a
		// ChangeBoundsRequest. Every other request goes to the superclass.
		if (requestType.equals(request.getType()))

			if (this.isDragAllowed())

				this.eraseChangeBoundsFeedback((ChangeBoundsRequest) request);

			else

				super.eraseSourceFeedback(request);

		else

			super.eraseSourceFeedback(request);
	}

	protected TranslucentConnection hostConnection() {

		// The host figure must be a TranslucentConnection. Calling super here keeps the
		// getHostFigure override below from recursing.
		return (TranslucentConnection) super.getHostFigure();
	}

	// Moves a point from host coordinates by the drag delta into the feedback figure's coordinates.
	private void translateFeedbackPoint(

			final IFigure feedback,

			final Translatable pt,

			final Point delta) {

		this.hostConnection().translateToAbsolute(pt);

		pt.performTranslate(delta.x, delta.y);

		feedback.translateToRelative(pt);
	}

	@Override
	protected IFigure getHostFigure() {

		return this.hostConnection();
	}

}
