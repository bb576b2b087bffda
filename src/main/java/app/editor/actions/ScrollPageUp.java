/*
 * Moves the canvas view up by one screen, subtracting the visible area's height from its top edge
 * to get the new vertical scroll position.
 */
package app.editor.actions;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

import app.editor.grid.FretboardDiagramEditor;

public class ScrollPageUp extends ScrollAction {

	public ScrollPageUp(FretboardDiagramEditor editor) {
		super(editor, NAME);
	}

	@Override
	protected void scroll(Rectangle visibleArea) {
		Point topPoint = visibleArea.getTop().getCopy();
		// For example, a top at y=500 and a height of 300 give 200.
		topPoint.translate(0, -visibleArea.height);
		getCanvas().scrollToY(topPoint.y);
	}

	public static String NAME = ScrollPageUp.class.getName();

	public static String ID = NAME;

}
