/*
 * Parses the new text into paragraphs once, in the constructor, by building a throwaway text
 * element from it. Execute snapshots the current paragraphs, then detaches one list and attaches
 * the other. Undo and redo swap the same two lists, so the text is never parsed again.
 */
package app.editor.commands;

import app.plugin.EditorMessages;
import app.core.model.Branch;
import app.core.model.Group;
import app.model.Edge;

import java.util.ArrayList;
import java.util.List;

/**
 * Replaces the whole text of a text element, e.g. with pasted text.
 */
public class TextReplaceCommand extends ModelCommand3 {

	private final List<Edge> newParagraphs;

	private List<Edge> oldParagraphs;

	public TextReplaceCommand(Branch target, String text) {
		super(EditorMessages.TextReplaceCommand_name, target);
		newParagraphs = new ArrayList<>(new Branch(text).getChildren());
	}

	@Override
	public void execute() {
		oldParagraphs = new ArrayList<>(getContents().getChildren());
		replace(oldParagraphs, newParagraphs);
	}

	@Override
	public void undo() {
		replace(newParagraphs, oldParagraphs);
	}

	@Override
	public void redo() {
		replace(oldParagraphs, newParagraphs);
	}

	private Group getContents() {
		return ((Branch) getModel()).getContents();
	}

	private void replace(List<Edge> removed, List<Edge> added) {
		for (Edge paragraph : removed)
			getContents().detach(paragraph);
		// Index -1 appends, so the paragraphs keep their list order.
		for (Edge paragraph : added)
			getContents().attach(paragraph, -1);
	}
}
