/*
 * Wraps a character range of a text path as one undoable command. On first execute it builds a
 * list of edit sub-commands and keeps it, so redo applies the same objects again and undo reverts
 * them in reverse order. Besides the edit itself, it gives the selection to show afterwards: the
 * end of the target text when applied, or the original range when undone.
 */
package app.clipboard.paste;

import app.model.BlockContainer;
import app.model.Path2;
import app.core.model.TextPosition;
import app.editor.grid.DeprecatedCanvasViewer;
import app.editor.selection.EditContext;
import app.editor.selection.TextRange;
import app.plugin.EditorMessages;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class ConvertToHotTextCommand extends LabelledCommand {
	
	/**
	 * The original range is on startText; the selection range and the optional trailing split are
	 * both built from startText.
	 */
	private Path2 startText;
	private int startOffset;
	private int endOffset;
	private List subCommands;
	private final TextRange range;
	/**
	 * Fixed at construction as the end of text's content at that time, so later edits to text do
	 * not move it.
	 */
	private final TextPosition endPoint;
	private Path2 text;
	

	public ConvertToHotTextCommand(Path2 startText, int startOffset, int endOffset, Path2 text) {
		super(EditorMessages.ConvertToHotTextCommand_label);
		this.startText = startText;
		this.startOffset = startOffset;
		this.endOffset = endOffset;
		this.text = text;
		this.range = new TextRange(new TextPosition(this.startText, this.startOffset), new TextPosition(this.startText, this.endOffset));
		this.endPoint = new TextPosition(text, text.getText().length());
	}

	public void execute() {
		// Built only once, so a redo after undo reuses the same sub-commands instead of building
		// new ones from the changed model.
		if (subCommands == null) {
			subCommands = buildSubCommands();
		}
		executeAll();
	}

	public void redo() {
		executeAll();
	}

	public void undo() {
		assert subCommands != null;
		// Walks backwards from the end so that each sub-command is reverted after those applied
		// later than it.
		for (ListIterator i = subCommands.listIterator(subCommands.size()); i.hasPrevious();)
			((EditCommand) i.previous()).revert();
	}

	private void executeAll() {
		assert subCommands != null;
		for (Iterator i = subCommands.iterator(); i.hasNext();)
			((EditCommand) i.next()).apply();
	}

	/**
	 * Every element must be an EditCommand, because executeAll and undo cast each one.
	 */
	private List buildSubCommands() {
		List rc = new ArrayList();
		// The container comes from text, not from startText.
		BlockContainer container = (BlockContainer) text.getContainer();
		// A trailing element range is added only when text remains after endOffset: with a length
		// of 10, endOffset 4 adds it and endOffset 10 does not.
		if (endOffset < startText.getText().length())
			rc.add(new ElementRange(startText, endOffset));
		
		rc.add(new SelectionRange(startText, startOffset, endOffset));
		
		rc.add(CommandFactory.createFor(container, startText));
		return rc;
	}	

	@Override
	public EditContext applyNew(final DeprecatedCanvasViewer viewer) {
		return EditContext.of(applyLabelled(viewer, endPoint));
	}

	@Override
	public EditContext applyDefault(final DeprecatedCanvasViewer viewer) {
		return applyNew(viewer);
	}

	@Override
	public EditContext applyOld(DeprecatedCanvasViewer viewer) {
		// Undo restores the selection to the original startOffset..endOffset range.
		return range.toSelection(viewer);
	}
	
}
