package app.editor.connection;

import app.dot.model.DotModelElement;

import java.beans.PropertyChangeListener;

import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

/**
 * Base EditPart that listens to property changes of its model element.
 */
public abstract class BaseDotEditPart extends AbstractGraphicalEditPart
		implements PropertyChangeListener {

	/**
	 * The context of this EditPart.
	 */
	EditPartContext model;

	/**
	 * Creates a new BaseDotEditPart.
	 * 
	 * @param model
	 *            the context of this EditPart
	 */
	public BaseDotEditPart(final EditPartContext model) {
		this.model = model;
	}

	public EditPartContext getPartModel() {
		return model;
	}

	/**
	 * Upon activation, attach to the model element as a property change
	 * listener.
	 */
	@Override
	public void activate() {
		// Attaches after super.activate and detaches after super.deactivate; getModel() must be a
		// DotModelElement in both, or the cast throws.
		super.activate();
		((DotModelElement) getModel()).addPropertyChangeListener(this);
	}

	/**
	 * Upon deactivation, detach from the model element as a property change
	 * listener.
	 */
	@Override
	public void deactivate() {
		super.deactivate();
		((DotModelElement) getModel()).removePropertyChangeListener(this);
	}
}
