/*
 * Selects the visible AutoexposeSource children of the nodes behind the current selection. Each
 * selected item leads to a node: the item itself if it is a ContainerPart, or the parent of an
 * AutoexposeSource. The node's first children and then its second children are streamed. Children
 * whose ChildModel is hidden are dropped, and the result replaces the editor's selection.
 */
package app.editor.actions;

import app.editor.connection.AutoexposeSource;
import app.editor.connection.ContainerPart;
import app.editor.grid.FretboardDiagramEditor;
import app.model.ChildModel;

import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Stream;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.gef.editparts.AbstractEditPart;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.handlers.HandlerUtil;

public class ChildPartsFilterHandler extends AbstractHandler implements IHandler {

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        IEditorPart editor = HandlerUtil.getActiveEditorChecked(event);

        ISelectionProvider selectionProvider = editor.getEditorSite().getSelectionProvider();
        IStructuredSelection selection = (IStructuredSelection) selectionProvider.getSelection();

        // Items that are neither a node nor a source contribute nothing. Every child streamed here
        // is cast to AutoexposeSource and ChildModel by the filter. Selecting a node together with
        // one of its sources adds that node's children twice.
        AutoexposeSource[] list = (AutoexposeSource[]) selection.toList().stream().flatMap(item -> {
            // The selected node itself, or the node owning a selected source.
            Optional<ContainerPart> nodePart = Optional.of(item).map(matchingFunction(ContainerPart.class));
            Optional<AutoexposeSource> sourcePart = Optional.of(item).map(matchingFunction(AutoexposeSource.class));
            // A source's parent must be a ContainerPart, or the cast throws ClassCastException.
            Optional<ContainerPart> ownerPart = sourcePart.map(AbstractEditPart::getParent)
                    .map(ContainerPart.class::cast);
            // findFirst prefers the item as a node over its owner. When neither is present, orElse
            // gives an empty stream.
            return Stream.of(nodePart, ownerPart).filter(Optional::isPresent).map(Optional::get).findFirst().map(part -> {
                return Stream.concat(part.getFirstChildren().stream(), part.getSecondChildren().stream());
            }).orElse(Stream.empty());
        }).filter(o -> !((ChildModel) ((AutoexposeSource) o).getModel()).isHidden()).toArray(AutoexposeSource[]::new);

        FretboardDiagramEditor fretboardDiagramEditor = (FretboardDiagramEditor) editor;
        fretboardDiagramEditor.setSelectedParts(list);

        return null;
    }

    /**
     * Builds an untyped function that returns the item when it is an instance of clazz and null
     * otherwise. Optional.map turns that null into an empty Optional.
     */
    private Function matchingFunction(Class clazz) {
        return item -> Optional.ofNullable(item).filter(obj -> clazz.isInstance(obj)).map(obj -> clazz.cast(obj)).orElse(null);
    }

}
