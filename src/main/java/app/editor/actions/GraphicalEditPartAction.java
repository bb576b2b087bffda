/*
 * Base class for selection-driven editor actions. It adds a shared filter that keeps only the
 * graphical edit parts whose parent is Anchorable or which are themselves ChildModel instances.
 */
package app.editor.actions;

import app.model.ChildModel;

import java.util.List;
import java.util.stream.Collectors;

import app.editor.connection.Anchorable;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

public abstract class GraphicalEditPartAction extends SelectionAction {

    public GraphicalEditPartAction(IWorkbenchPart provider) {
        super(provider);
    }
    
    /**
     * Returns a new list that keeps the input order. Non-graphical entries are dropped, and an
     * empty input gives an empty list. The raw List type lets subclasses pass a selection straight
     * through.
     */
    protected static List selectEditParts(List unfiltered) {
        return ((List<?>) unfiltered).stream()
        .filter(o -> GraphicalEditPart.class.isInstance(o))
        .map(o -> GraphicalEditPart.class.cast(o))
        .filter(o -> {
        	if (o.getParent() instanceof Anchorable) {
				return true;
			}
        	if (o instanceof ChildModel) {
				return true;
			}
        	return false;
        })
        .collect(Collectors.toList());
    }
    
}
