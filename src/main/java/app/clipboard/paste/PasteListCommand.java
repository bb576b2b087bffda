/*
 * Appends pasted paragraphs to a text element. execute commits the clipboard content once and then
 * attaches the groups through redo. undo detaches them from the element's contents, last first.
 */
package app.clipboard.paste;

import app.core.model.Branch;
import app.core.model.Group;
import app.edit.command.ClipboardContent;
import app.plugin.EditorMessages;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;

import org.eclipse.gef.commands.Command;

/**
 * Appends pasted paragraphs to the end of a text element, taking the pasted content.
 */
public class PasteListCommand extends Command {

	private final Branch target;

	/**
	 * The groups are kept by reference, in the order they are attached.
	 */
	private final ArrayList groups;

	private final ClipboardContent content;

	public PasteListCommand(AbstractPasteAction source, Branch target, ArrayList groups, ClipboardContent content) {
		super(EditorMessages.PasteCommand_name);
		this.target = target;
		this.groups = groups;
		this.content = content;
	}

	@Override
	public boolean canExecute() {
		// A null target, an empty group list or unready content disables the paste.
		return target != null && !groups.isEmpty() && content.isReady();
	}

	@Override
	public void execute() {
		content.commit();
		redo();
	}

	@Override
	public void redo() {
		for (Iterator i = groups.iterator(); i.hasNext();) {
			target.attach((Group) i.next());
		}
	}

	@Override
	public void undo() {
		// Starting the list iterator at size walks backwards, so the groups come off in the
		// reverse order of attaching.
		for (ListIterator i = groups.listIterator(groups.size()); i.hasPrevious();) {
			target.getContents().detach((Group) i.previous());
		}
	}
}
