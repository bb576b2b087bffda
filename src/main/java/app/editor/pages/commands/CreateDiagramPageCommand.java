/*
 * On execute, hands a copied list of pages and an insertion index to the model's a(); on undo,
 * passes each page to b(). Unless flagged as a duplicate, it may run only when a PageValidator
 * built around the model accepts checkKey and the pages.
 */
package app.editor.pages.commands;

import app.editor.ui.EditorMessages;
import app.editor.model.PageValidator;
import app.editor.model.DiagramModel2;
import app.editor.model.ContainerModel;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.commands.Command;

/**
 * Command to add pages to the model
 */
public class CreateDiagramPageCommand extends Command {
	private final List pages;

	private final DiagramModel2 model;
	private final int index;
	private final boolean duplicate;

	/**
	 * Set once in the static block below and passed to the validator in canExecute.
	 */
	private static final String checkKey;

	static {
		char[] chars = "".toCharArray();
		int i = 0;
		// decoded in place: each char is XORed with 40 and a key cycling over seven values
		do {
			int key;
			switch (i % 7) {
			case 0:
				key = 47;
				break;
			case 1:
				key = 57;
				break;
			case 2:
				key = 83;
				break;
			case 3:
				key = 2;
				break;
			case 4:
				key = 43;
				break;
			case 5:
				key = 78;
				break;
			default:
				key = 91;
				break;
			}
			chars[i] = (char) (chars[i] ^ (40 ^ key));
			i++;
		} while (i < chars.length);
		checkKey = new String(chars).intern();
	}

	public CreateDiagramPageCommand(List list, DiagramModel2 model, final int index,
			final boolean duplicated, final boolean _duplicate) {
		super(
				duplicated ? EditorMessages.CreateDiagramPageCommand_duplicatePage
						: EditorMessages.CreateDiagramPageCommand_createPage);
		// The ArrayList copy stops later changes to the caller's list from altering what execute
		// and undo work on.
		this.pages = new ArrayList(list);
		this.model = model;
		this.index = index;
		this.duplicate = duplicated;
	}

	@Override
	public boolean canExecute() {
		// Duplicates skip validation entirely; otherwise a fresh validator is built on each call.
		return duplicate || new PageValidator(new DiagramModel2[] { this.model }).a(checkKey, pages);
	}

	@Override
	public void execute() {
		model.a(pages, index);
	}

	@Override
	public boolean canUndo() {
		return true;
	}

	@Override
	public void undo() {
		pages.forEach(p -> {
			model.b((ContainerModel) p);
		});
	}

	public ContainerModel getPage() {
		// Returns the first page of the copy; an empty list makes get(0) throw
		// IndexOutOfBoundsException.
		return (ContainerModel) pages.get(0);
	}
}
