/*
 * Answers a viewer's three selection queries from three overridable hooks: createSelection uses
 * applyNew, createDragSelection uses applyDefault, and createRootSelection uses applyOld. A
 * subclass overrides applyNew, applyOld and, if needed, applyDefault. Any hook left alone yields
 * null.
 */
package app.clipboard.paste;

import app.core.model.TextPosition;
import app.editor.grid.DeprecatedCanvasViewer;
import app.editor.selection.EditContext;
import app.editor.selection.PositionRequest;
import app.editor.selection.SelectionFactory;
import app.editor.selection.TextRange;

import org.eclipse.gef.commands.Command;

/**
 * A command on text that tells the selection to show after it runs, after redo and after undo.
 */
public abstract class LabelledCommand extends Command implements SelectionFactory {

	/**
	 * The label is passed on unchanged to the GEF command.
	 */
	public LabelledCommand(String label) {
		super(label);
	}

	/**
	 * @return the caret location in the viewer for the text position
	 */
	protected PositionRequest applyLabelled(DeprecatedCanvasViewer viewer, TextPosition position) {
		// Builds an empty range that starts and ends at the same position, so its start location
		// is the caret spot for that position.
		return new TextRange(position, position).startLocation(viewer);
	}

	/**
	 * @return the selection after execute, or null for none
	 */
	public EditContext applyNew(DeprecatedCanvasViewer viewer) {
		return null;
	}

	/**
	 * @return the selection after redo; by default the one after execute
	 */
	public EditContext applyDefault(DeprecatedCanvasViewer viewer) {
		// Overriding only applyNew therefore makes redo show the same selection as the first
		// execute.
		return applyNew(viewer);
	}

	/**
	 * @return the selection after undo, or null for none
	 */
	public EditContext applyOld(DeprecatedCanvasViewer viewer) {
		return null;
	}

	@Override
	public EditContext createSelection(DeprecatedCanvasViewer viewer) {
		return applyNew(viewer);
	}

	@Override
	public EditContext createDragSelection(DeprecatedCanvasViewer viewer) {
		return applyDefault(viewer);
	}

	@Override
	public EditContext createRootSelection(DeprecatedCanvasViewer viewer) {
		return applyOld(viewer);
	}
}
