/*
 * Undoable command that adds a title to the container model and restores the earlier title state
 * on undo; it also acts as a selection factory, but produces no selection of any kind.
 */
package app.editor.fretboard.commands;

import app.plugin.EditorMessages;
import app.editor.grid.DeprecatedCanvasViewer;
import app.editor.selection.EditContext;
import app.editor.selection.SelectionFactory;
import app.clipboard.paste.LabelledCommand;
import app.editor.model.TitleState;
import app.editor.model.ContainerModel2;

public class FretboardTitleCommand extends LabelledCommand implements SelectionFactory {

	private final String title;
	private TitleState previousTitle;
	private final ContainerModel2 model;

	public FretboardTitleCommand(ContainerModel2 model, String title) {
		super(EditorMessages.ModifyFretboardTitleCommand_name);
		this.title = title;
		this.model = model;
	}

	@Override
	public boolean canExecute() {
		// A null title makes the command unexecutable.
		return title != null;
	}

	@Override
	public void execute() {
		// addTitle returns a title state; only the one from the first execute is kept, so later
		// executes do not overwrite what undo restores.
		TitleState state = model.addTitle(title);
		if (previousTitle == null) {
			previousTitle = state;
		}
	}

	@Override
	public void undo() {
		// Restores the state captured on the first execute.
		model.restoreTitle(previousTitle);
	}

	@Override
	public EditContext createDragSelection(DeprecatedCanvasViewer renderer) {
		// All three factory methods return null, so this command yields no drag, plain or root
		// selection.
		return null;
	}

	@Override
	public EditContext createSelection(DeprecatedCanvasViewer renderer) {
		return null;
	}

	@Override
	public EditContext createRootSelection(DeprecatedCanvasViewer renderer) {
		return null;
	}

}
