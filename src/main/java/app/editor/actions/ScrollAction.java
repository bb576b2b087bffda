/*
 * Base for actions that scroll the editor's FigureCanvas. run finds the canvas, returns quietly
 * when there is none, and hands the viewport's client area to scroll. scroll does nothing here and
 * is overridden by subclasses, which can use getContentsPart and getChildPart to find a child part
 * to scroll to.
 */
package app.editor.actions;

import java.util.List;

import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Control;

import app.editor.grid.FretboardDiagramEditor;

/**
 * Scrolls the editor's canvas; subclasses decide where to from the visible area.
 */
public abstract class ScrollAction extends Action {

	private final FretboardDiagramEditor editor;

	public ScrollAction(FretboardDiagramEditor editor, String id) {
		this.editor = editor;
		setId(id);
	}

	/**
	 * @return the canvas of the editor's viewer, or null while it has none
	 */
	protected FigureCanvas getCanvas() {
		// Null while the editor has no viewer yet, or when the viewer's control is not a
		// FigureCanvas.
		GraphicalViewer viewer = editor.getGraphicalViewer();
		if (viewer == null) {
			return null;
		}
		Control control = viewer.getControl();
		return control instanceof FigureCanvas ? (FigureCanvas) control : null;
	}

	/**
	 * @return the viewer's contents part
	 */
	protected EditPart getContentsPart() {
		// Unlike getCanvas, this assumes the viewer exists.
		return editor.getGraphicalViewer().getContents();
	}

	/**
	 * @return the child part at the index, or null when there is none
	 */
	protected GraphicalEditPart getChildPart(int index) {
		List children = getContentsPart().getChildren();
		// Example: with three children, index 3 or -1 gives null and index 2 gives the last child.
		if (index < 0 || index >= children.size()) {
			return null;
		}
		// Children are cast to GraphicalEditPart, so the contents' children must be graphical
		// parts.
		return (GraphicalEditPart) children.get(index);
	}

	@Override
	public void run() {
		FigureCanvas canvas = getCanvas();
		if (canvas == null) {
			return;
		}
		scroll(canvas.getViewport().getClientArea());
	}

	/**
	 * Scrolls from the visible area, given in content coordinates.
	 */
	protected void scroll(Rectangle visibleArea) {
	}
}
