/*
 * Gives a command a label and one Anchor, both set at construction; the Anchor is never replaced
 * and is there for subclasses to change.
 */
package app.editor.ui.commands;

import app.editor.model.Anchor;

import org.eclipse.gef.commands.Command;

/**
 * Base of the commands that change one note marker.
 */
public abstract class DotCommand extends Command {

	private final Anchor target;

	protected DotCommand(String label, Anchor target) {
		super(label);
		this.target = target;
	}

	protected Anchor getTarget() {
		return target;
	}
}
