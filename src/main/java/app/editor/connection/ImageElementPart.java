package app.editor.connection;

import app.chart.label.TranslucentImageFigure;
import app.editor.policy.ShapeLayoutPolicy;
import app.plugin.model.ImageElement;

import java.beans.PropertyChangeEvent;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPolicy;

/**
 * Edit part of an image placed on a page.
 */
public class ImageElementPart extends BaseEditPart2 {

	public ImageElement getImageElement() {
		return (ImageElement) getModel();
	}

	@Override
	protected IFigure createFigure() {
		final TranslucentImageFigure figure = new TranslucentImageFigure();
		figure.setImage(getImageElement().getImage());
		return figure;
	}

	@Override
	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new ShapeLayoutPolicy());
	}

	@Override
	public void propertyChange(final PropertyChangeEvent evt) {
		if (ImageElement.IMAGE.equals(evt.getPropertyName()))
			((TranslucentImageFigure) getFigure()).setImage(getImageElement().getImage());
		else
			super.propertyChange(evt);
	}
}
