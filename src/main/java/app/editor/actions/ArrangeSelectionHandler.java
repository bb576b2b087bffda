/*
 * Replaces the active editor's selection with the container parts held by the containers nearest
 * the first selected part, ordered container by container and then row by row. execute climbs from
 * the first selected edit part to either one Anchorable or an EditorPartHost, whose children are
 * all taken as containers. collectChildParts then gathers each container's ContainerPart children
 * and sorts them. If the selection is empty or no ancestor matches, the selection is left as it
 * was.
 */
package app.editor.actions;

import app.editor.connection.Anchorable;
import app.editor.connection.ContainerPart;
import app.editor.connection.EditorPartHost;
import app.editor.grid.FretboardDiagramEditor;
import app.editor.model.ColorGroup;
import app.editor.model.ContainerModel2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.gef.EditPart;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.handlers.HandlerUtil;

public class ArrangeSelectionHandler extends AbstractHandler implements IHandler {

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        IEditorPart editor = HandlerUtil.getActiveEditorChecked(event);
        // Stays null unless the walk finds a match, and a null value skips the selection update at
        // the end.
        Anchorable[] containers = null;

        ISelectionProvider selectionProvider = editor.getEditorSite().getSelectionProvider();
        IStructuredSelection selection = (IStructuredSelection) selectionProvider.getSelection();

        if (!selection.isEmpty()) {
            // Only the first selected element decides which containers are used; the rest of the
            // selection is ignored.
            EditPart firstPart = (EditPart) selection.getFirstElement();

            // Walk up from the first selected part to the nearest container or host.
            while (firstPart != null) {
                // The Anchorable test comes first, so a part that is both Anchorable and
                // EditorPartHost counts as a single container.
                if (firstPart instanceof Anchorable) {
                    containers = new Anchorable[] {(Anchorable) firstPart};
                    break;
                }

                if (firstPart instanceof EditorPartHost) {
                    // Every child of the host is cast to Anchorable. A host with no children
                    // yields an empty array, and the selection is then replaced by nothing.
                    List children = ((EditorPartHost) firstPart).getChildren();
                    containers = new Anchorable[children.size()];

                    for (int childIndex = 0; childIndex < children.size(); childIndex++) {
                        containers[childIndex] = (Anchorable) children.get(childIndex);
                    }

                    break;
                }

                // Reaching the root, where getParent returns null, ends the loop with containers
                // still null.
                firstPart = firstPart.getParent();
            }
        }

        if (containers != null) {
            EditPart[] parts = collectChildParts(containers);

            FretboardDiagramEditor fdEditor = (FretboardDiagramEditor) editor;
            fdEditor.setSelectedParts(parts);
        }

        return null;
    }

    /**
     * Flattens the ContainerPart children of all given containers into one sorted array; other
     * kinds of children are skipped.
     */
    private EditPart[] collectChildParts(Anchorable[] containers) {
        List<ContainerPart> result = new ArrayList<>();

        for (int containerIndex = 0, containersCount = containers.length; containerIndex < containersCount; containerIndex++) {
            for (Iterator childIterator = containers[containerIndex].getChildren().iterator(); childIterator.hasNext();) {
                Object object = childIterator.next();

                if (object instanceof ContainerPart) {
                    result.add((ContainerPart) object);
                }
            }
        }

        // Parts of different containers follow their containers' order; within one container
        // parts sort by row, and parts on the same row by column.
        Collections.sort(result, (o1, o2) -> {
            Anchorable parent1 = (Anchorable) o1.getParent();
            Anchorable parent2 = (Anchorable) o2.getParent();
            int diff;

            if (parent1 != parent2) {
                // The order index is read from the ColorGroup model of parent1's host only, so
                // both containers are expected to sit under that same host.
                ColorGroup parent = (ColorGroup) ((EditorPartHost) parent1.getParent()).getModelElement();
                diff = parent.indexOf(parent1.getModelElement()) - parent.indexOf(parent2.getModelElement());
            } else {
                ContainerModel2 part1 = (ContainerModel2) o1.getModelElement();
                ContainerModel2 part2 = (ContainerModel2) o2.getModelElement();
                // Rows are found by vertical overlap of half-open spans: part1 at y=10, height 20
                // covers [10,30), so part2 at y=25 shares its row and the two sort by x, while
                // part2 at y=30 does not, giving diff 10-30=-20 and placing part1 first.
                boolean intersect = part2.getLocation().y < part1.getLocation().y + part1.getSize().height &&
                        part1.getLocation().y < part2.getLocation().y + part2.getSize().height;

                diff = intersect ? part1.getLocation().x - part2.getLocation().x : part1.getLocation().y - part2.getLocation().y;
            }

            return diff;
        });

        // The array is created as ContainerPart[], yet the method returns it as EditPart[] to
        // setSelectedParts.
        return result.toArray(new ContainerPart[result.size()]);
    }

}
