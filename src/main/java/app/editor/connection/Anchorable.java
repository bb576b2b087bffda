package app.editor.connection;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

/**
 * Edit part of a page.
 */
public abstract class Anchorable extends AbstractGraphicalEditPart {

	/** The figure the page's elements are drawn in. */
	public IFigure getContentFigure() {
		return getContentPane();
	}

	/** The page model holding the elements. */
	public Object getChildList() {
		return getModel();
	}
}
