/*
 * Selection policy whose drag permission is fixed at construction.
 */
package app.editor.connection;

import app.editor.policy.ViewerSelectionPolicy;

class DragAllowedPolicy extends ViewerSelectionPolicy {
	public DragAllowedPolicy(boolean dragAllowed) {
		setDragAllowed(dragAllowed);
	}
}
