/*
 * Undo action for an outline page. The page supplies the command stack through adaptTo; update
 * sets the text from the undo command's label and enables the action only while the stack can
 * undo. Because the constructor calls update, the page must already adapt to a CommandStack.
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
 * Undoes the last command on an outline page's command stack.
 */
public class UndoAction extends Action implements UpdateAction {

	private final EditorOutlinePage page;

	public UndoAction(EditorOutlinePage page) {
		this.page = page;
		setId(ActionFactory.UNDO.getId());
		setToolTipText(GEFMessages.UndoAction_Tooltip);
		setImageDescriptor(PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_TOOL_UNDO));
		update();
	}

	private CommandStack getCommandStack() {
		return (CommandStack) page.adaptTo(CommandStack.class);
	}

	@Override
	public void update() {
		CommandStack stack = getCommandStack();
		// A missing undo command and a command with a null label both give an empty label.
		String label = stack.getUndoCommand() == null ? "" : stack.getUndoCommand().getLabel();
		// Trimming removes any blank left around the placeholder when the label is empty.
		setText(MessageFormat.format(GEFMessages.UndoAction_Label, new Object[] { label == null ? "" : label }).trim());
		setEnabled(stack.canUndo());
	}

	@Override
	public void run() {
		getCommandStack().undo();
	}
}
