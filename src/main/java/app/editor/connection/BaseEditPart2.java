/*
 * Base of the page element parts: while active, a part listens to its model element and, on every
 * property change, places its figure at the model's location and size through the parent's layout
 * constraint. activate and deactivate are guarded by isActive, so the listener is added and
 * removed once.
 */
package app.editor.connection;

import app.editor.model.ContainerModel2;
import app.model.EditableElement;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalEditPart;

/**
 * Base of the edit parts of page elements.
 */
public abstract class BaseEditPart2 extends GroupEditPart2 implements PropertyChangeListener {

	public EditableElement getModelElement() {
		return (EditableElement) getModel();
	}

	public EditableElement getEditModel() {
		return getModelElement();
	}

	/** The fretboard model, when this part shows one; else null. */
	public ContainerModel2 getContainerModel() {
		// Null for any other model, so callers that need the fretboard must check.
		return getModel() instanceof ContainerModel2 ? (ContainerModel2) getModel() : null;
	}

	@Override
	public void activate() {
		if (isActive())
			return;
		super.activate();
		getModelElement().addPropertyChangeListener(this);
	}

	@Override
	public void deactivate() {
		if (!isActive())
			return;
		getModelElement().removePropertyChangeListener(this);
		super.deactivate();
	}

	public void propertyChange(final PropertyChangeEvent evt) {
		// Any property change refreshes, whatever its name.
		refreshVisuals();
	}

	/** Places the figure at the model's location and size in the page. */
	@Override
	protected void refreshVisuals() {
		// Without a location the figure keeps its current constraint; a parent that is not
		// graphical is given none.
		if (getParent() instanceof GraphicalEditPart && getModelElement().getLocation() != null)
			((GraphicalEditPart) getParent()).setLayoutConstraint(this, getFigure(),
					new Rectangle(getModelElement().getLocation(), getModelElement().getSize()));
	}
}
