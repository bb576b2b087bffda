/*
 * A base for commands that act on one model object, fixed at construction.
 */
package app.core.editor.commands;

import org.eclipse.gef.commands.Command;

/**
 * Base of commands that change one model object, the target.
 */
public abstract class ModelTargetCommand extends Command {

	private final Object target;

	protected ModelTargetCommand(String label, Object target) {
		super(label);
		this.target = target;
	}

	protected Object getTarget() {
		return target;
	}
}
