/*
 * GEF command base that fixes its label and its target object at construction; subclasses read the
 * object through getModel.
 */
package app.studio.editor.commands;

import org.eclipse.gef.commands.Command;

/**
 * Base of commands that change one property of one model object.
 */
public abstract class CommandFlags extends Command {

	private final Object model;

	protected CommandFlags(String label, Object model) {
		super(label);
		this.model = model;
	}

	protected Object getModel() {
		return model;
	}
}
