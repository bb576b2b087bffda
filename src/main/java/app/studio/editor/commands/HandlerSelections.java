/*
 * Turns a command event into the connection part that is first selected in the active editor.
 */
package app.studio.editor.commands;

import app.editor.connection.ConnectionPart;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Reads the selection a handler runs on.
 */
public final class HandlerSelections {

	private HandlerSelections() {
	}

	/** The first selected note-marker part of the active editor. */
	public static ConnectionPart getSelectedConnection(ExecutionEvent event) throws ExecutionException {
		// Throws ExecutionException when no editor is active. The casts assume a structured
		// selection whose first element is a ConnectionPart. An empty selection gives null.
		IStructuredSelection selection = (IStructuredSelection) HandlerUtil.getActiveEditorChecked(event)
			.getEditorSite().getSelectionProvider().getSelection();
		return (ConnectionPart) selection.getFirstElement();
	}
}
