/*
 * Gives resizable page elements a rotation flag that stays false here; subclasses override
 * isReversed when they turn.
 */
package app.editor.model;

/**
 * An element of a page with bounds that may lie rotated (drawn with width and height swapped).
 */
public class ContainerModel extends ResizableElement {
	/** Whether the element is drawn turned a quarter, so its width runs down the page. */
	public boolean isReversed() {
		return false;
	}
}
