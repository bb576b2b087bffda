/*
 * Draws a dotted ghost copy of a connection while it is dragged and moves that ghost with the
 * drag. createDragSourceFeedbackFigure builds the ghost from the connection's graph, its source
 * and target figures, and the parent container's bounds helper and orientation.
 * showChangeBoundsFeedback then rebuilds the ghost's points and bounds from the host polyline on
 * each call, shifted by the request's move delta.
 */
package app.editor.connection;

import java.util.Optional;

import org.eclipse.draw2d.AbstractPointListShape;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Shape;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.draw2d.geometry.Translatable;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.requests.ChangeBoundsRequest;

import app.editor.policy.ViewerSelectionPolicy;

class DragFeedbackPolicy extends ViewerSelectionPolicy {
	final ConnectionEditPart2 connectionPart;

	DragFeedbackPolicy(ConnectionEditPart2 connectionPart) {
		this.connectionPart= connectionPart;
	}

	@Override
	protected IFigure createDragSourceFeedbackFigure() {

		ContainerPart containerPart= Optional.ofNullable(connectionPart.getParent())
				.filter(ContainerPart.class::isInstance)
				.map(ContainerPart.class::cast)
				.orElse(null);

		// Without a ContainerPart parent there is no bounds helper or orientation, so no ghost is
		// built; the null check in showChangeBoundsFeedback covers this case.
		if (null == containerPart) return null;

		IFigure sourceFigure= ((GraphicalEditPart) connectionPart.getSource()).getFigure();
		IFigure targetFigure= ((GraphicalEditPart) connectionPart.getTarget()).getFigure();

		Shape shape= ConnectionFactory.createShape(
				connectionPart.getConnectionModel().getGraph(),
				containerPart.getBoundsHelper(),
				sourceFigure,
				targetFigure,
				containerPart.getContainerModel().getOrientation());

		// The shape is made a ghost and then given a white dotted line, so it reads as feedback
		// rather than a real connection.
		FigureUtilities.makeGhostShape(shape);
		shape.setLineStyle(Graphics.LINE_DOT);
		shape.setForegroundColor(ColorConstants.white);

		addFeedback(shape);

		return shape;
	}

	@Override
	protected void showChangeBoundsFeedback(ChangeBoundsRequest request) {
		AbstractPointListShape feedbackFigure= (AbstractPointListShape) getDragSourceFeedbackFigure();
		if (null == feedbackFigure) return;

		Point moveDelta= request.getMoveDelta();
		Point p;
		PointList pointList= getPolylineFigure().getPoints();
		// Points are rebuilt from the host's current points on every call, so the ghost is the
		// host shifted by the request's total delta rather than by accumulated steps.
		feedbackFigure.getPoints().removeAllPoints();

		for (int i= 0; i < pointList.size(); i++) {
			// Each point is copied before translating so the host polyline's own points are left
			// unchanged.
			p= pointList.getPoint(i).getCopy();
			translateFeedbackPoint(feedbackFigure, p, moveDelta);
			feedbackFigure.addPoint(p);
		}

		// Bounds come from the initial feedback bounds each time, shifted the same way as the
		// points.
		PrecisionRectangle rect= new PrecisionRectangle(getInitialFeedbackBounds().getCopy());
		translateFeedbackPoint(feedbackFigure, rect, moveDelta);
		feedbackFigure.setBounds(rect);
		feedbackFigure.revalidate();
	}

	protected AbstractPointListShape getPolylineFigure() {
		return (AbstractPointListShape) super.getHostFigure();
	}

	/**
	 * Maps input from the host's coordinates to absolute, shifts it by the move delta, then maps
	 * it into other's coordinates; for example, with delta (5,-3) a point that is absolute (10,20)
	 * becomes absolute (15,17) before mapping back.
	 */
	private void translateFeedbackPoint(IFigure other, Translatable input, Point move) {
		getPolylineFigure().translateToAbsolute(input);
		input.performTranslate(move.x, move.y);
		other.translateToRelative(input);
	}

	/**
	 * The host figure is the connection's polyline; the cast in getPolylineFigure expects the
	 * superclass host figure to be an AbstractPointListShape.
	 */
	@Override
	protected IFigure getHostFigure() {
		return getPolylineFigure();
	}
}
