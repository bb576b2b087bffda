/*
 * Tracks live actions in a static list and runs an editor action by id through the GEF action
 * registry of the site's part.
 */
package app.core.common.actions;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IWorkbenchPartSite;

/**
 * The live actions of the editors, and running an action of an editor by its id.
 */
public final class ActionRegistry2 {

	/**
	 * Shared by all editors; register and unregister change it directly.
	 */
	private static final List<ActivatableAction> actions = new ArrayList<>();

	private ActionRegistry2() {
	}

	public static void register(ActivatableAction action) {
		actions.add(action);
	}

	public static void unregister(ActivatableAction action) {
		// remove takes out only the first occurrence, so an action registered twice stays listed
		// once.
		actions.remove(action);
	}

	/** The registered actions. */
	public static List<ActivatableAction> getActions() {
		// Returns a copy, so callers may register or unregister while iterating over the result.
		return new ArrayList<>(actions);
	}

	/** Runs the enabled action with the id from the action registry of the site's part. */
	public static void runAction(String id, IWorkbenchPartSite site) {
		// A part that does not adapt to ActionRegistry yields null, and the call then does
		// nothing.
		ActionRegistry registry = site.getPart().getAdapter(ActionRegistry.class);
		IAction action = registry == null ? null : registry.getAction(id);
		// An unknown id or a disabled action is skipped silently.
		if (action != null && action.isEnabled())
			action.run();
	}
}
