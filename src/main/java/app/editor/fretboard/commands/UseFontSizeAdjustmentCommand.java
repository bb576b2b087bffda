/*
 * Undoable command that turns font size adjustment on or off for the container model, saving the
 * current flag before the change so undo can restore it.
 */
package app.editor.fretboard.commands;

import app.plugin.EditorMessages;
import app.editor.commands.ModelCommand3;
import app.editor.model.ContainerModel2;

public class UseFontSizeAdjustmentCommand extends ModelCommand3 {

	private final boolean use;
	private boolean previousUse;

	public UseFontSizeAdjustmentCommand(ContainerModel2 model, boolean use) {
		// One label serves both on and off.
		super(EditorMessages.ModifyFretboardUseFontSizeAdjustmentCommand_label, model);
		this.use = use;
	}

	@Override
	public void execute() {
		// Captured before the set, so undo restores the replaced flag.
		previousUse = ((ContainerModel2) getModel()).isFontSizeAdjustmentUsed();
		((ContainerModel2) getModel()).setFontSizeAdjustmentUsed(use);
	}

	@Override
	public void undo() {
		((ContainerModel2) getModel()).setFontSizeAdjustmentUsed(previousUse);
	}
	
}
