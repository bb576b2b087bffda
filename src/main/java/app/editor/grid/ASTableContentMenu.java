package app.editor.grid;

import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Context menu of the diagram: the standard groups with undo/redo and the edit actions. Handlers
 * contributed through the plug-in's menu contributions join the groups.
 */
class ASTableContentMenu extends ContextMenuProvider {

  private final ActionRegistry actionRegistry;

  ASTableContentMenu( final EditPartViewer viewer, final ActionRegistry registry ) {
    super( viewer );
    actionRegistry = registry;
  }

  @Override
  public void buildContextMenu( final IMenuManager menu ) {
    GEFActionConstants.addStandardActionGroups( menu );

    add( menu, GEFActionConstants.GROUP_UNDO, ActionFactory.UNDO.getId() );
    add( menu, GEFActionConstants.GROUP_UNDO, ActionFactory.REDO.getId() );
    add( menu, GEFActionConstants.GROUP_EDIT, ActionFactory.CUT.getId() );
    add( menu, GEFActionConstants.GROUP_EDIT, ActionFactory.COPY.getId() );
    add( menu, GEFActionConstants.GROUP_EDIT, ActionFactory.PASTE.getId() );
    add( menu, GEFActionConstants.GROUP_EDIT, ActionFactory.DELETE.getId() );
    add( menu, GEFActionConstants.GROUP_EDIT, GEFActionConstants.DIRECT_EDIT );
  }

  /**
   * Adds the action with the id to the group when it is registered and enabled.
   */
  private void add( final IMenuManager menu, final String group, final String actionId ) {
    final IAction action = actionRegistry.getAction( actionId );
    if( action != null && action.isEnabled() ) {
      menu.appendToGroup( group, action );
    }
  }
}
