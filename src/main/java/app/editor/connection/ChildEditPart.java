/*
 * Base of the page-entry parts in the page list, whose model is a diagram node.
 */
package app.editor.connection;

import app.editor.model.DiagramNode;

/**
 * Edit part of one page entry in the page list viewer.
 */
public abstract class ChildEditPart extends BaseDotEditPart {

	public ChildEditPart(final EditPartContext model) {
		super(model);
	}

	public DiagramNode getModelElement() {
		return (DiagramNode) getModel();
	}

	/** The number of the entry among its siblings, from 1. */
	public int getIndex() {
		// Counting from 1, the third child gives 3; a part not among its parent's children gives
		// 0.
		return getParent().getChildren().indexOf(this) + 1;
	}
}
