/*
 * Shows a connection model as a draw2d connection figure: ConnectionFactory makes the figure from
 * the model's graph kind, and each property change of the model redraws its line width and colour.
 * While active, the part listens both to the model and to moves of its own figure. It owns the SWT
 * colour it creates and disposes it on each redraw and on deactivation.
 */
package app.editor.connection;

import app.editor.commands.DeleteConnectionCommand;
import app.editor.model.ConnectionModel;
import app.model.ConnectionGraph;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Shape;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editparts.AbstractConnectionEditPart;
import org.eclipse.gef.editpolicies.ConnectionEditPolicy;
import org.eclipse.gef.editpolicies.ConnectionEndpointEditPolicy;
import org.eclipse.gef.requests.GroupRequest;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

/**
 * Edit part of a connection between two note markers (line, dashed line, barre).
 */
public class ConnectionEditPart2 extends AbstractConnectionEditPart implements PropertyChangeListener {

	/**
	 * A single listener instance, so the same object is both added and removed.
	 */
	private final FigureMoveListener moveListener = new FigureMoveListener(this);

	/**
	 * Owned by this part; it is disposed and replaced each time the colour is set anew.
	 */
	private Color lineColor;

	public ConnectionModel getConnectionModel() {
		return (ConnectionModel) getModel();
	}

	/** True when both ends of the connection have their parts. */
	public boolean isFullyConnected() {
		return getSource() != null && getTarget() != null;
	}

	/** Called when the figure of an end moved: the connection follows. */
	static void onFigureMoved(final ConnectionEditPart2 part) {
		// Events that arrive after deactivation are ignored.
		if (part.isActive())
			part.refreshVisuals();
	}

	@Override
	public void activate() {
		super.activate();
		getConnectionModel().addPropertyChangeListener(this);
		getFigure().addFigureListener(moveListener);
	}

	@Override
	public void deactivate() {
		// The listeners are removed in the reverse of the order in which activate added them.
		getFigure().removeFigureListener(moveListener);
		getConnectionModel().removePropertyChangeListener(this);
		super.deactivate();
		if (lineColor != null) {
			lineColor.dispose();
			lineColor = null;
		}
	}

	@Override
	protected IFigure createFigure() {
		final Connection connection = ConnectionFactory.createConnection(getConnectionModel().getGraph());
		// Only Shape figures can take a line style; other connection figures keep their own.
		if (getConnectionModel().getGraph() == ConnectionGraph.DASHED && connection instanceof Shape)
			((Shape) connection).setLineStyle(Graphics.LINE_DASH);
		return connection;
	}

	@Override
	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.CONNECTION_ENDPOINTS_ROLE, new ConnectionEndpointEditPolicy());
		installEditPolicy(EditPolicy.CONNECTION_ROLE, new ConnectionEditPolicy() {
			@Override
			protected Command getDeleteCommand(final GroupRequest request) {
				// Deleting the connection removes its model through DeleteConnectionCommand.
				return new DeleteConnectionCommand(getConnectionModel());
			}
		});
	}

	@Override
	protected void refreshVisuals() {
		if (!(getFigure() instanceof Shape))
			return;
		final Shape shape = (Shape) getFigure();
		// Widths round to whole pixels with a floor of 1, so 0.4 becomes 1 and 2.6 becomes 3.
		shape.setLineWidth(Math.max(1, Math.round(getConnectionModel().getLineWidth())));
		// With no colour in the model, the figure keeps the colour it has.
		if (getConnectionModel().getLineColor() != null) {
			// The previous colour is disposed before a new one is made, so repeated changes do not
			// keep several SWT colours alive.
			if (lineColor != null)
				lineColor.dispose();
			lineColor = new Color(Display.getCurrent(), getConnectionModel().getLineColor());
			shape.setForegroundColor(lineColor);
		}
	}

	public void propertyChange(final PropertyChangeEvent evt) {
		refreshVisuals();
	}
}
