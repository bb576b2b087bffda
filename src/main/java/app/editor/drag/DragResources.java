/*
 * Base of the drag followers. Subclasses get update calls while a drag runs and one dispose call
 * when it ends. The static names array is shared by every instance and starts empty.
 */
package app.editor.drag;

import org.eclipse.gef.EditPartViewer;

/**
 * Follows a handle drag in the viewer it happens in; holds the names of the shared drag resources.
 */
abstract class DragResources {

	private static String[] names = new String[0];

	static String[] getNames() {
		return names;
	}

	static void setNames(final String[] newNames) {
		// The array is stored as given, not copied, so later changes to it by the caller show up
		// in getNames.
		names = newNames;
	}

	/** Called while the drag is in progress in the given viewer. */
	abstract void update(EditPartViewer viewer);

	/** Called when the drag ends. */
	abstract void dispose();
}
