package app.editor.model;

import org.eclipse.draw2d.geometry.Dimension;

import app.model.EditableElement;

/**
 * A page element drawn as a line with end decorations; a move shifts it and keeps its size.
 */
public abstract class ArrowModel extends EditableElement {

	/** Shifts the line's points by the amount. */
	public abstract void translate(Dimension amount);
}
