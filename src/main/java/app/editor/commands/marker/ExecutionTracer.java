/*
 * Deletes a note marker through the shared flag command. A yes/no dialog with a remember toggle
 * decides whether deleting a root marker also clears the fretboard's root.
 */
package app.editor.commands.marker;

import app.editor.commands.SetFlagCommand;
import app.editor.model.Anchor;
import app.plugin.EditorMessages;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.swt.widgets.Display;

/**
 * Deletes a note marker from its fretboard; undo puts it and its connections back.
 */
public class ExecutionTracer extends SetFlagCommand {

	/** Set once the user ticks the dialog's toggle: the answer then given is used without asking. */
	private static Boolean rememberedAnswer;

	public ExecutionTracer(Anchor dot) {
		super(EditorMessages.DotDeleteCommand_name, dot);
	}

	/**
	 * Whether the fretboard's root is cleared along with a deleted root marker. Without asking it is;
	 * otherwise the user is asked, unless an earlier answer was to be remembered.
	 */
	public static boolean isAllowed(boolean otherRootsRemaining, boolean ask) {
		if (!ask) {
			return true;
		}
		// The remembered answer is static, so once the toggle is ticked, every later call in the
		// session gets that answer without a dialog.
		if (rememberedAnswer != null) {
			return rememberedAnswer.booleanValue();
		}
		MessageDialogWithToggle dialog = MessageDialogWithToggle.openYesNoQuestion(
			Display.getCurrent().getActiveShell(),
			otherRootsRemaining ? EditorMessages.DotDeleteCommand_dialogClearRoot_titleWhenOtherRootsRemaining
				: EditorMessages.DotDeleteCommand_dialogClearRoot_title,
			EditorMessages.DotDeleteCommand_dialogClearRoot_message,
			EditorMessages.DotDeleteCommand_dialogClearRoot_toggle, false, null, null);
		// Any return other than yes, including closing the dialog, counts as no, and only a ticked
		// toggle stores the answer.
		boolean yes = dialog.getReturnCode() == IDialogConstants.YES_ID;
		if (dialog.getToggleState()) {
			rememberedAnswer = Boolean.valueOf(yes);
		}
		return yes;
	}
}
