/*
 * Context menu provider of the diagram viewer. Each time the menu is built, buildContextMenu first
 * lays down GEF's standard groups and then fills them from the action registry given to the
 * constructor. An action is added only when it is registered and enabled at that moment, so the
 * menu follows the current selection and state. An id with no registered action is skipped rather
 * than treated as an error.
 */
package app.editor.grid;

import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.AlignmentAction;
import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Context menu of the diagram: the standard groups with undo/redo, the edit actions, alignment and
 * the view toggles. Handlers contributed through the plug-in's menu contributions join the groups.
 */
class ASTableContentMenu extends ContextMenuProvider {

  /**
   * The registry all menu entries are looked up in, by action id.
   */
  private final ActionRegistry actionRegistry;

  ASTableContentMenu( final EditPartViewer viewer, final ActionRegistry registry ) {
    super( viewer );
    actionRegistry = registry;
  }

  @Override
  public void buildContextMenu( final IMenuManager menu ) {
    // The groups must exist first, because appendToGroup fails for a group id that is not in the
    // menu.
    GEFActionConstants.addStandardActionGroups( menu );

    // Undo and redo, which the registry enables only when the command stack has something to undo
    // or redo.
    add( menu, GEFActionConstants.GROUP_UNDO, ActionFactory.UNDO.getId(), ActionFactory.REDO.getId() );
    // The clipboard and delete actions, followed by the direct edit action.
    add( menu, GEFActionConstants.GROUP_EDIT, ActionFactory.CUT.getId(), ActionFactory.COPY.getId(),
         ActionFactory.PASTE.getId(), ActionFactory.DELETE.getId(), GEFActionConstants.DIRECT_EDIT );
    // The six alignment actions, in horizontal order and then vertical order.
    add( menu, GEFActionConstants.GROUP_REST, AlignmentAction.ID_ALIGN_LEFT, AlignmentAction.ID_ALIGN_CENTER,
         AlignmentAction.ID_ALIGN_RIGHT, AlignmentAction.ID_ALIGN_TOP, AlignmentAction.ID_ALIGN_MIDDLE,
         AlignmentAction.ID_ALIGN_BOTTOM );
    // Zoom, and the toggles for grid, rulers and snapping.
    add( menu, GEFActionConstants.GROUP_VIEW, GEFActionConstants.ZOOM_IN, GEFActionConstants.ZOOM_OUT,
         GEFActionConstants.TOGGLE_GRID_VISIBILITY, GEFActionConstants.TOGGLE_RULER_VISIBILITY,
         GEFActionConstants.TOGGLE_SNAP_TO_GEOMETRY );
  }

  /**
   * Adds the actions with the ids to the group, each when it is registered and enabled.
   */
  private void add( final IMenuManager menu, final String group, final String... actionIds ) {
    for( final String actionId : actionIds ) {
      final IAction action = actionRegistry.getAction( actionId );
      // Disabled actions are left out rather than shown greyed. isEnabled is read when the menu is
      // built, so actions that follow the selection must already be up to date.
      if( action != null && action.isEnabled() ) {
        menu.appendToGroup( group, action );
      }
    }
  }
}
