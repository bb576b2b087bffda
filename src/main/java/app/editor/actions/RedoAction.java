/*
 * Redo action for an outline page. The page supplies the command stack through adaptTo; update
 * refreshes the text and enablement from that stack, and run redoes. The constructor calls update,
 * so the page must already adapt to a CommandStack when the action is built.
 */
package app.editor.actions;

import app.editor.grid.EditorOutlinePage;

import java.text.MessageFormat;

import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.internal.GEFMessages;
import org.eclipse.gef.ui.actions.UpdateAction;
import org.eclipse.jface.action.Action;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Redoes the last undone command on an outline page's command stack.
 */
public class RedoAction extends Action implements UpdateAction {

	private final EditorOutlinePage page;

	public RedoAction(EditorOutlinePage page) {
		this.page = page;
		setId(ActionFactory.REDO.getId());
		setToolTipText(GEFMessages.RedoAction_Tooltip);
		setImageDescriptor(PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_TOOL_REDO));
		update();
	}

	private CommandStack getCommandStack() {
		return (CommandStack) page.adaptTo(CommandStack.class);
	}

	@Override
	public void update() {
		CommandStack stack = getCommandStack();
		// Having no redo command and having one without a label both give an empty label.
		String label = stack.getRedoCommand() == null ? "" : stack.getRedoCommand().getLabel();
		// Trimming drops any blank left around the empty placeholder when there is nothing to
		// redo.
		setText(MessageFormat.format(GEFMessages.RedoAction_Label, new Object[] { label == null ? "" : label }).trim());
		setEnabled(stack.canRedo());
	}

	@Override
	public void run() {
		getCommandStack().redo();
	}
}
