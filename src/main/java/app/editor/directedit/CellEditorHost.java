package app.editor.directedit;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;

// Supplies the figure and area a text cell editor is placed over
public interface CellEditorHost {

	String getText();

	Rectangle getClientArea();

	IFigure getFigure();
	
}
