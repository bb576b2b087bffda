/*
 * Checks a workbench evaluation context for a text being edited in place. The active part must
 * adapt to a CommandHub whose edit session has a model.
 */
package app.editor.parts;

import app.edit.command.CommandHub;
import app.edit.command.EditSession;

import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.ui.ISources;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Accepts a workbench state whose active part is editing a text in place.
 */
public class EvaluationStateFilter {

	public boolean accepts(IEvaluationContext state) {
		// A null context counts as having no active part, so it is rejected instead of throwing.
		Object part = state == null ? null : state.getVariable(ISources.ACTIVE_PART_NAME);
		if (!(part instanceof IWorkbenchPart)) {
			return false;
		}
		CommandHub hub = ((IWorkbenchPart) part).getAdapter(CommandHub.class);
		// Gives false when the part has no hub, when there is no session, or when the session's
		// model is missing.
		return hub != null && hub.getSession().map(EditSession::getModel).isPresent();
	}
}
