/*
 * Undoable change of a text branch's border shadow, labeled as a show or hide action by the
 * requested value; execute saves the previous setting for undo.
 */
package app.editor.textcommand;

import app.plugin.EditorMessages;
import app.editor.commands.ModelCommand2;
import app.editor.commands.ModelCommand3;
import app.core.model.Branch;

public class TextBorderShadowCommand extends ModelCommand3 {
	
	private boolean show;
	private boolean oldShadow;

	/**
	 * This is static because it is called inside the super constructor call, before any instance
	 * method may run.
	 */
	private static String labelFor(boolean show) {
		String result = EditorMessages.ModifyTextElementBorderShadowCommand_labelHide;
		if (show)
			result = EditorMessages.ModifyTextElementBorderShadowCommand_labelShow;
		return result;
	}

	public TextBorderShadowCommand(Branch branch, boolean show) {
		super(labelFor(show), branch);
		this.show = show;
	}

	public void execute() {
		Branch branch = (Branch) getTarget();
		int flag = AlignmentLabels.computeFlag();
		// Read on each run, so undo restores the shadow setting from just before the latest
		// execute.
		oldShadow = branch.isBorderShadow();
		branch.setBorderShadow(show);
		if (ModelCommand2.isEnabled())
			AlignmentLabels.setState(flag + 1);
	}

	public void undo() {
		((Branch) getTarget()).setBorderShadow(oldShadow);
	}

}
