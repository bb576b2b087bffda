/*
 * Shared behaviour of the marker and capo parts. The figure is placed in the parent fretboard
 * through a BoundsCalculator constraint, and model property events refresh either the connections
 * or the placement. Every connection anchor is a ChopboxAnchor on the part's own figure. Parts
 * whose model is an Anchor skip registering with the model in activate and deactivate, while all
 * other parts register. Containment gives a snapshot of the element's fretboard and its root cell.
 */
package app.editor.connection;

import app.chart.ui.layout.ConnectionContext;
import app.core.model.ConnectionModel2;
import app.editor.model.Anchor;
import app.editor.model.ContainerModel2;
import app.editor.model.GridPoint;
import app.model.ChildModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.NodeEditPart;
import org.eclipse.gef.Request;

/**
 * Base of the edit parts of the elements placed on a fretboard (note markers, capos).
 */
public abstract class ModelEditPart extends AutoexposeSource implements PropertyChangeListener, NodeEditPart {

	/** The fretboard an element stands on, and the fretboard's root marker. */
	public static final class Containment {
		private final ContainerModel2 container;

		Containment(final ContainerModel2 container) {
			this.container = container;
		}

		public boolean hasContainer() {
			return container != null;
		}

		public ContainerModel2 getContainer() {
			return container;
		}

		/** The cell of the fretboard's root marker, or null. */
		public ConnectionModel2 getRoot() {
			// A missing fretboard and a fretboard without a root marker both give null.
			final Anchor root = container != null ? container.getRoot() : null;
			return root != null ? root.getLayoutData() : null;
		}
	}

	/**
	 * One context is created with each part; getContext and getFigureContext return the same
	 * object.
	 */
	private final ConnectionContext context = new ConnectionContext();

	/** The context the figure is created in. */
	public ConnectionContext getContext() {
		return context;
	}

	public ConnectionContext getFigureContext() {
		return context;
	}

	public ChildModel getNodeModel() {
		return (ChildModel) getModel();
	}

	public Containment getContainment() {
		// A new Containment on every call, so it holds the container as it is at the call and does
		// not follow later moves.
		return new Containment(getNodeModel().getContainer());
	}

	/** The row (fret) the element stands in, or -1. */
	public int getRowIndex() {
		// A model that is not an Anchor, and an anchor with no position, both give -1.
		if (getModel() instanceof Anchor) {
			final GridPoint p = ((Anchor) getModel()).getPosition();
			if (p != null)
				return p.getRow();
		}
		return -1;
	}

	/** Follows the element's changes; a note marker's part joins its listener list itself. */
	@Override
	public void activate() {
		super.activate();
		// Registration is skipped for Anchor models, and deactivate uses the same test to skip
		// removal, so the two stay paired.
		if (!(getModel() instanceof Anchor))
			getNodeModel().addPropertyChangeListener(this);
	}

	@Override
	public void deactivate() {
		if (!(getModel() instanceof Anchor))
			getNodeModel().removePropertyChangeListener(this);
		// The listener is removed before super.deactivate, the reverse of activate, which adds it
		// after super.activate.
		super.deactivate();
	}

	/** Places the figure at the element's place on the fretboard. */
	@Override
	protected void refreshVisuals() {
		// No constraint is set when the parent is not a fretboard part or the element has no
		// place; the figure then keeps its last constraint.
		if (getParent() instanceof ContainerPart && getNodeModel().getElement() != null)
			((ContainerPart) getParent()).setLayoutConstraint(this, getFigure(),
					new BoundsCalculator((ContainerPart) getParent(), getNodeModel().getElement()));
	}

	@Override
	public void propertyChange(final PropertyChangeEvent evt) {
		// A change to either connection list refreshes only those connections; any other property
		// computes the placement again.
		if (ChildModel.SOURCE_CONNECTIONS.equals(evt.getPropertyName()))
			refreshSourceConnections();
		else if (ChildModel.TARGET_CONNECTIONS.equals(evt.getPropertyName()))
			refreshTargetConnections();
		else
			refreshVisuals();
	}

	public ConnectionAnchor getSourceConnectionAnchor(final ConnectionEditPart connection) {
		// A ChopboxAnchor aims at the centre of the figure's bounds and meets the edge of its box;
		// sources and targets, existing or being drawn, all use this kind of anchor.
		return new ChopboxAnchor(getFigure());
	}

	public ConnectionAnchor getSourceConnectionAnchor(final Request request) {
		return new ChopboxAnchor(getFigure());
	}

	public ConnectionAnchor getTargetConnectionAnchor(final ConnectionEditPart connection) {
		return new ChopboxAnchor(getFigure());
	}

	public ConnectionAnchor getTargetConnectionAnchor(final Request request) {
		return new ChopboxAnchor(getFigure());
	}
}
