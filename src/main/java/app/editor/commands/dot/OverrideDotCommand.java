package app.editor.commands.dot;

import app.core.editor.EditorMessages;
import app.core.editor.commands.EditorCommand;
import app.core.model.ConnectionModel2;
import app.core.model.FingeringMode;

/**
 * Override command on a dot.
 */
public final class OverrideDotCommand extends EditorCommand {
	private final FingeringMode newState;
	private FingeringMode oldState;

	private final boolean flag;

	/**
	 * Create a new dot override command.
	 *
	 * @param model  the connection model
	 * @param override the new override
	 * @param flag 	flag passed on to the model
	 */
	public OverrideDotCommand(final ConnectionModel2 model, final FingeringMode override, final boolean flag) {
		super(EditorMessages.DotChangeLabelOverrideCommand_name, model);
		assert override != null;

		newState = override;
		this.flag = flag;
	}

	@Override public void execute() {

		oldState= ((ConnectionModel2)getModel()).setFingeringMode(newState, flag);
	}

	@Override public void undo() {
		// no previous override: reset instead of restoring
		if (oldState == null) {
			if (true) {
				((ConnectionModel2)getModel()).resetFingeringMode(true, flag);
				if (true) return;
			}
		}
		((ConnectionModel2)getModel()).setFingeringMode(oldState, flag);
	}

	@Override public void redo() {
		((ConnectionModel2)getModel()).setFingeringMode(newState, flag);
	}
}
