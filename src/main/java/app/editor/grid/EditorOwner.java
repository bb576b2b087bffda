/*
 * Holds at most one context activation for an editor. applyContextId first deactivates the
 * previous activation and then activates the new id. An empty id leaves no context active.
 */
package app.editor.grid;

import app.context.ContextHolder;

import org.eclipse.ui.contexts.IContextActivation;
import org.eclipse.ui.contexts.IContextService;

/**
 * Keeps one context of an editor active in a context service: activating another deactivates the
 * previous one.
 */
class EditorOwner {

  private final IContextService service;

  /**
   * The current activation, or null when no context is active.
   */
  private IContextActivation activation;

  EditorOwner( final IContextService service ) {
    this.service = service;
  }

  static void applyContextId( final EditorOwner owner, final String contextId ) {
    if( owner.activation != null ) {
      owner.service.deactivateContext( owner.activation );
    }
    // An empty id only deactivates. A null id throws on isEmpty, after the old context has already
    // been deactivated.
    owner.activation = contextId.isEmpty() ? null : owner.service.activateContext( contextId );
  }

  static void applyContext( final EditorOwner owner, final ContextHolder context ) {
    // Applies the context id that the holder reports.
    applyContextId( owner, context.getContextId() );
  }
}
