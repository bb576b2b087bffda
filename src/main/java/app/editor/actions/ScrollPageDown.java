/*
 * Moves the canvas view down by one screen: the visible area's top edge plus its height becomes
 * the new vertical scroll position.
 */
package app.editor.actions;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

import app.editor.grid.FretboardDiagramEditor;

public class ScrollPageDown extends ScrollAction {

	public ScrollPageDown(FretboardDiagramEditor editor) {
		super(editor, NAME);
	}

	@Override
	protected void scroll(Rectangle visibleArea) {
		Point topPoint = visibleArea.getTop().getCopy();
		// For example, a top at y=200 and a height of 300 give 500, so the old bottom edge becomes
		// the new top.
		topPoint.translate(0, visibleArea.height);
		getCanvas().scrollToY(topPoint.y);
	}

	public static String NAME = ScrollPageDown.class.getName();

	public static String ID = NAME;

}
