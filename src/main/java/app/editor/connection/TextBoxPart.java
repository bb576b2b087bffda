package app.editor.connection;

import app.chart.label.FretboardFigure;
import app.core.model.Branch;
import app.editor.policy.ShapeLayoutPolicy;

import java.beans.PropertyChangeEvent;
import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPolicy;

/**
 * Edit part of a text element on a page: a box whose child is the part of the element's text.
 */
public class TextBoxPart extends BaseEditPart2 implements Activatable {

	public Branch getTextElement() {
		return (Branch) getModel();
	}

	@Override
	protected IFigure createFigure() {
		final FretboardFigure box = new FretboardFigure(0);
		box.setStyle(getTextElement().getShape());
		return box;
	}

	@Override
	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new ShapeLayoutPolicy());
	}

	@Override
	protected List getModelChildren() {
		return Collections.singletonList(getTextElement().getContents());
	}

	@Override
	public void propertyChange(final PropertyChangeEvent evt) {
		if (Branch.SHAPE.equals(evt.getPropertyName()))
			((FretboardFigure) getFigure()).setStyle(getTextElement().getShape());
		else
			super.propertyChange(evt);
	}
}
