/*
 * Base for GEF commands bound to one model object, which is fixed at construction. An optional
 * SelectionSync, set by withContext, receives the elements that subclasses pass to selectElement.
 */
package app.editor.plugin.commands;

import app.editor.commands.SelectionSync;
import app.model.ModelElement;

import org.eclipse.gef.commands.Command;

/**
 * Base of commands on one model object; the elements they touch can be
 * reported to a selection.
 */
public abstract class ModelCommand extends Command {

	private final Object model;

	private SelectionSync selection;

	protected ModelCommand(String label, Object model) {
		super(label);
		this.model = model;
	}

	/**
	 * Returns this so the call can chain onto construction. It must come before execution for
	 * selectElement to have a sync.
	 */
	public ModelCommand withContext(SelectionSync selection) {
		this.selection = selection;
		return this;
	}

	protected Object getModel() {
		return model;
	}

	/**
	 * Defaults to the model itself; subclasses may override it to act on another object.
	 */
	protected Object getTarget() {
		return model;
	}

	protected void selectElement(ModelElement element) {
		// Passes the sync as it stands, null included when withContext was never called.
		SelectionSync.addIfPresent(element, selection);
	}
}
