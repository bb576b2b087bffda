/*
 * Scrolls the canvas to the bottom edge of the last child part's figure. It first resets the
 * vertical scroll to zero, then converts that bottom point to absolute coordinates and scrolls
 * there.
 */
package app.editor.actions;

import java.util.Optional;

import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.RangeModel;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

import app.editor.grid.FretboardDiagramEditor;

public class ScrollToLastChild extends ScrollAction {

	public static String NAME = ScrollToLastChild.class.getName();

	public static String ID = NAME;

	public ScrollToLastChild(FretboardDiagramEditor editor) {
		super(editor, NAME);
	}

	@Override
	protected void scroll(Rectangle visibleArea) {
		FigureCanvas canvas = getCanvas();

		if (canvas == null) {
			return;
		}

		// With three children, the last child is at index 2.
		int numChildren = getContentsPart().getChildren().size();

		// Done before translateToAbsolute, so the converted coordinate is measured with the view
		// at its top rather than at the current scroll offset.
		resetVerticalScroll();

		Optional.ofNullable(getChildPart(numChildren - 1))
				.map(child -> child.getFigure()).ifPresent(figure -> {
					// The bottom-center point of the bounds; translating a copy leaves the
					// figure's bounds unchanged.
					Point topPoint = figure.getBounds().getBottom().getCopy();
					figure.translateToAbsolute(topPoint);
					canvas.scrollToY(topPoint.y);
				});
	}

	/**
	 * Setting the vertical range model's value to 0 moves the view to the top.
	 */
	private void resetVerticalScroll() {
		FigureCanvas canvas = getCanvas();
		RangeModel rangeModel = canvas.getViewport().getVerticalRangeModel();
		rangeModel.setValue(0);
	}
}
