/*
 * Removes from the editor's current selection every connection that, within the selected
 * connection's own container, matches the fret of that connection's link position, then hands the
 * reduced list back to the fretboard editor. The container's connection list is filtered first,
 * and that filtered list is then subtracted from the selection. Selected items that are not in the
 * container therefore stay selected.
 */
package app.editor.actions;

import app.studio.editor.commands.HandlerSelections;
import app.editor.connection.ConnectionPart;
import app.editor.connection.ContainerPart;
import app.editor.grid.FretboardDiagramEditor;

import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

public class KeepNonMatchingHandler extends AbstractHandler implements IHandler {
	public Object execute(ExecutionEvent event) throws ExecutionException {
		ConnectionPart part = HandlerSelections.getSelectedConnection(event);
		var container = (ContainerPart) part.getParent();
		List<ConnectionPart> matchingConnections = container.getConnectionParts();
		var link = part.getLinkData();
		int frets = link.getPosition().getFret();
		// For example, with the selected connection at fret 3, every sibling whose link data
		// matches 3 is collected, the selected one too if its own data matches.
		List<ConnectionPart> filteredMatchingConnections = matchingConnections.stream()
				.filter(c -> c.getLinkData().matches(frets)).collect(Collectors.toList());
		var editor = HandlerUtil.getActiveEditorChecked(event);
		ISelection selection = editor.getEditorSite().getSelectionProvider().getSelection();
		List<?> models = ((IStructuredSelection) selection).toList();
		// The contains check relies on ConnectionPart equality, and every surviving entry is cast
		// to ConnectionPart.
		var modifiedModels = models.stream()
				.filter(m -> !filteredMatchingConnections.contains(m))
				.map(m -> (ConnectionPart) m).collect(Collectors.toList());
		var fbeditor = (FretboardDiagramEditor) editor;
		fbeditor.setSelectedModels(modifiedModels);
		return null;
	}
}
