/*
 * A graphical part contract with one extra accessor for a group's layout setting.
 */
package app.editor.diagram.connection;

import org.eclipse.gef.GraphicalEditPart;

/**
 * Edit part of a group of page elements, laid out by its own setting.
 */
public interface GroupEditPart extends GraphicalEditPart {

	Object getLayoutSetting();
}
