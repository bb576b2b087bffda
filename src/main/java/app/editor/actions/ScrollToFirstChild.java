/*
 * Scrolls the canvas so that the figure of child part 0 sits at the top, doing nothing when there
 * is no canvas or no such child.
 */
package app.editor.actions;

import java.util.Optional;

import org.eclipse.draw2d.FigureCanvas;

import app.editor.grid.FretboardDiagramEditor;

public class ScrollToFirstChild extends ScrollAction {

	/**
	 * The class's full name serves as both the action name passed to super and its ID.
	 */
	public static String NAME = ScrollToFirstChild.class.getName();

	public static String ID = NAME;

	public ScrollToFirstChild(FretboardDiagramEditor editor) {
		super(editor, NAME);
	}

	@Override
	public void run() {
		FigureCanvas canvas = getCanvas();

		if (canvas == null) {
			return;
		}

		// A null child part ends the chain without scrolling.
		Optional.ofNullable(getChildPart(0)).map(part -> part.getFigure()).ifPresent(
				figure -> canvas.scrollToY(figure.getBounds().y));
	}
}
