package app.editor.commands;

import app.plugin.EditorMessages;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.PlatformUI;

/**
 * Asks whether a barre should be reconnected to a different fret and remembers the answer.
 */
public class BarreReconnectDialog
{

	private static final String reconnectTitle = EditorMessages.Barre_dialogDifferentFretReconnectTitle;

	private static final String reconnectQuestion = EditorMessages.Barre_dialogDifferentFretReconnectQuestion;

	private boolean confirmed = true;

	public boolean askReconnect()
	{
		confirmed = MessageDialog.openQuestion(PlatformUI.getWorkbench()
			.getActiveWorkbenchWindow()
			.getShell(), reconnectTitle, reconnectQuestion);

		return confirmed;
	}

	public boolean isConfirmed()
	{
		return confirmed;
	}
}
