/*
 * Transposes the models behind the editor's current selection through a GEF command, but only when
 * the licence is at Pro level or above. execute checks the licence first, then
 * collectSelectedModels maps selected edit parts to container models, and TransposeCommandFactory
 * builds the command that runs on the editor's command stack. When the factory throws
 * ToolException, the message is logged at info level and a dialog is shown, formatted with the
 * pattern decoded in the static initializer.
 */
package app.editor.actions;

import app.core.common.ServiceRegistry;
import app.core.common.feature.FeatureService;
import app.studio.core.features.UpgradeDialog;
import app.studio.core.features.UpgradeTarget;
import app.plugin.Activator;
import app.plugin.EditorMessages;
import app.editor.connection.ConnectionPart;
import app.editor.connection.ContainerPart;
import app.editor.errors.ToolException;
import app.studio.editor.errors.TransposeCommandFactory;
import app.editor.model.Anchor;
import app.editor.model.ContainerModel2;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.handlers.HandlerUtil;

public class TransposeHandler extends AbstractHandler {
	private static final String messagePattern;

	public Object execute(ExecutionEvent event) throws ExecutionException {
		final Shell shell = HandlerUtil.getActiveShellChecked(event);
		final IEditorPart editor = HandlerUtil.getActiveEditorChecked(event);
		{
			var svc = (FeatureService) ServiceRegistry.getDefault().getService(FeatureService.class);
			// A licence below Pro stops here with the upgrade dialog, before any model is
			// collected or any command is run.
			if (svc.getLicense().isBelowPro()) {
				UpgradeDialog.open(shell, UpgradeTarget.upgradeToPro,
						EditorMessages.TransposeHandler_messageOnlyAvailableInProVersionAndHigher);
				return null;
			}
		}
		// find selected models
		var models = collectSelectedModels(editor);

		// build and run the transpose command
		{
			try {
				Command cmd = TransposeCommandFactory.createCommand(HandlerUtil.getActiveShellChecked(event), models);
				// A null command, or an editor that has no CommandStack adapter, is skipped
				// without any dialog.
				if (cmd != null) {
					CommandStack stack = editor.getAdapter(CommandStack.class);
					if (stack != null) {
						stack.execute(cmd);
					}
				}
			} catch (ToolException e) {
				Activator.getDefault().getLog().log(new Status(IStatus.INFO, Activator.getPluginId(), e.getLocalizedMessage()));
				// The second format argument picks the wording: exactly one collected model gives
				// the singular line, and any other count, zero included, gives the plural line.
				MessageDialog.openInformation(shell, EditorMessages.TransposeHandler_nothingTitle,
						MessageFormat.format(messagePattern, EditorMessages.TransposeHandler_nothingMessageLine1,
								models.size() == 1 ? EditorMessages.TransposeHandler_nothingMessageLine2
										: EditorMessages.TransposeHandler_nothingMessageLine2Plural));
			}
		}

		return null;
	}

	/**
	 * Only ContainerPart and ConnectionPart items contribute, and other selected objects are
	 * ignored, so an empty selection yields an empty list. The list may hold duplicates, for
	 * example when two selected connections have anchors with the same owner.
	 */
	private List collectSelectedModels(IEditorPart editor) throws ExecutionException {
		List models = new ArrayList();
		for (Iterator iter = ((IStructuredSelection) editor.getEditorSite().getSelectionProvider().getSelection())
				.toList().iterator(); iter.hasNext();) {
			Object tip = iter.next();

			if (tip instanceof ContainerPart) {
				models.add((ContainerModel2) ((ContainerPart) tip).getContainerModel());
			} else {
				if (tip instanceof ConnectionPart) {
					// A connection part's model is cast to Anchor, and the anchor's owner is added
					// rather than the connection itself.
					models.add(((Anchor) ((ConnectionPart) tip).getModel()).getOwner());
				}
			}
		}
		return models;
	}

	static {
		String string = ""; //$NON-NLS-1$

		// the pattern is stored XOR-encoded
		char[] charArray = string.toCharArray();
		// The same position-keyed XOR as the expression class applies, with its own seven
		// constants, and the interned result becomes the message pattern.
		for (int i = 0; i < charArray.length; i++) {
			switch (i % 7) {
			case 0:
				charArray[i] ^= 111 ^ '-';
				break;
			case 1:
				charArray[i] ^= 111 ^ '4';
				break;
			case 2:
				charArray[i] ^= 111 ^ '#';
				break;
			case 3:
				charArray[i] ^= 111 ^ ']';
				break;
			case 4:
				charArray[i] ^= 111 ^ 'l';
				break;
			case 5:
				charArray[i] ^= 111 ^ ' ';
				break;
			default:
				charArray[i] ^= 111 ^ '1';
				break;
			}
		}
		string = new String(charArray).intern();
		messagePattern = string;
	}
}
