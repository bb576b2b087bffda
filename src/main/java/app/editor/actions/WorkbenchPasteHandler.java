/*
 * Adds a paste with no location and a way to clear the shared copied source.
 */
package app.editor.actions;

import app.core.context.EditorContextHolder;

import org.eclipse.gef.commands.Command;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.ui.IWorkbenchPart;

/**
 * A way of pasting that can also paste with no location, when nothing is selected.
 */
public abstract class WorkbenchPasteHandler extends ClipboardActionBase {

	public WorkbenchPasteHandler(Clipboard clipboard) {
		super(clipboard);
	}

	public Command createCommand(IWorkbenchPart part) {
		// A null location is passed down to createCommand(part, location).
		return createCommand(part, null);
	}

	/**
	 * Forgets what the editor copied.
	 */
	public void clearContents() {
		// Clears the shared holder, so getContents then returns the empty source for every paste
		// source.
		EditorContextHolder.getInstance().setActiveSource(null);
	}
}
