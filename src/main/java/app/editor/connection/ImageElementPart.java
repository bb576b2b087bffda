/*
 * Shows an ImageElement as a TranslucentImageFigure and updates the image when the element's IMAGE
 * property changes. An open request sets a new image through an ImageSetCommand. The path comes
 * from the request's extended data under PATH or, failing that, from a file dialog, and the
 * command runs on the edit domain's command stack.
 */
package app.editor.connection;

import app.chart.label.TranslucentImageFigure;
import app.editor.commands.ImageSetCommand;
import app.editor.policy.ShapeLayoutPolicy;
import app.plugin.model.ImageElement;

import java.beans.PropertyChangeEvent;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;

/**
 * Edit part of an image placed on a page.
 */
public class ImageElementPart extends BaseEditPart2 {

	/** The key of an open request's image path in its extended data; without it the user picks the file. */
	public static final String PATH = ImageSetCommand.class.getName();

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
		// Only the image property is handled here; every other property goes to the base class.
		if (ImageElement.IMAGE.equals(evt.getPropertyName()))
			((TranslucentImageFigure) getFigure()).setImage(getImageElement().getImage());
		else
			super.propertyChange(evt);
	}

	/** An open request sets the element's image from an image file the user picks (SWT's image types). */
	@Override
	public void performRequest(final Request request) {
		if (!RequestConstants.REQ_OPEN.equals(request.getType())) {
			super.performRequest(request);
			return;
		}
		// A path given in the extended data skips the dialog entirely.
		String path = (String) request.getExtendedData().get(PATH);
		if (path == null) {
			final FileDialog dialog = new FileDialog(getViewer().getControl().getShell(), SWT.OPEN);
			dialog.setFilterExtensions(new String[] { "*.png;*.gif;*.jpg;*.jpeg;*.bmp;*.ico;*.tif;*.tiff" });
			path = dialog.open();
		}
		// FileDialog.open returns null when the user cancels, and then the element is left
		// unchanged.
		if (path != null)
			getViewer().getEditDomain().getCommandStack().execute(new ImageSetCommand(getImageElement(), path));
	}
}
