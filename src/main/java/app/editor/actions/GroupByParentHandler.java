/*
 * Reselects connection parts by endpoint key within their node. Selected ConnectionParts are
 * grouped by getNodePart. For each group, the endpoint keys of its parts are collected, and every
 * first child of that node whose endpoint key is among them is selected. The result can include
 * parts that were not selected before but share a key with selected ones.
 */
package app.editor.actions;

import app.editor.connection.ConnectionPart;
import app.editor.connection.ContainerPart;
import app.editor.grid.FretboardDiagramEditor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.handlers.HandlerUtil;

public class GroupByParentHandler extends AbstractHandler implements IHandler {

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        IEditorPart editor = HandlerUtil.getActiveEditorChecked(event);

        ISelectionProvider selectionProvider = editor.getEditorSite().getSelectionProvider();
        ISelection selection = selectionProvider.getSelection();

        // Every selected element must be a ConnectionPart, or the cast throws ClassCastException.
        List<ConnectionPart> list = Stream.of(((IStructuredSelection) selection).toArray())
            .map(ConnectionPart.class::cast).collect(Collectors.toList());

        // groupingBy throws NullPointerException for a null key, so every part needs a node. Its
        // map gives no fixed order across nodes.
        Map<ContainerPart, List<ConnectionPart>> selectionGroups = list.stream()
            .collect(Collectors.groupingBy(ConnectionPart::getNodePart));

        List<ConnectionPart> filteredList = new ArrayList<>();

        // Only each node's first children are candidates. For a node, the matching parts keep
        // their order in getFirstChildren.
        selectionGroups.forEach((node, group) ->
            filteredList.addAll(filterByKeys(node.getFirstChildren(), collectParentKeys(group))));

        FretboardDiagramEditor fretboardDiagramEditor = (FretboardDiagramEditor) editor;

        fretboardDiagramEditor.setSelectedParts(
            filteredList.toArray(new ConnectionPart[filteredList.size()]));

        return null;
    }

    /**
     * Duplicate keys collapse in the Set, so contains in filterByKeys uses the keys' equals and
     * hashCode.
     */
    private Collection collectParentKeys(List group) {
        return (Collection) group.stream()
            .map(o -> ((ConnectionPart) o).getLinkData().getEndpoint().getKey())
            .collect(Collectors.toSet());
    }

    /**
     * Keeps the elements of list whose endpoint key is in parentKeys, in their original order.
     */
    private List filterByKeys(List list, Collection parentKeys) {
        return (List) list.stream().filter(o -> {
            Object parentKey = ((ConnectionPart) o).getLinkData().getEndpoint().getKey();
            return parentKeys.contains(parentKey);
        }).collect(Collectors.toList());
    }

}
