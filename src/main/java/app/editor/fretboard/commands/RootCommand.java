/*
 * Undoable root change: the model's changeRoot applies a state and returns the one it replaced,
 * which undo passes back to changeRoot.
 */
package app.editor.fretboard.commands;

import app.plugin.EditorMessages;
import app.editor.commands.ModelCommand3;
import app.editor.model.ContainerModel2;
import app.model.ModelState;

public final class RootCommand extends ModelCommand3 {

	private final ModelState root;
	private ModelState previousRoot;

	public RootCommand(ContainerModel2 target, ModelState state) {
		super(EditorMessages.FretboardChangeRootCommand_name, target);
		root = state;
	}

	@Override
	public void execute() {
		// The returned previous root is saved only here, so every undo restores the root from
		// before the first execute.
		previousRoot = ((ContainerModel2) getModel()).changeRoot(root);
	}

	@Override
	public void undo() {
		((ContainerModel2) getModel()).changeRoot(previousRoot);
	}

	/**
	 * Redo applies the new root again and ignores the returned state.
	 */
	@Override
	public void redo() {
		((ContainerModel2) getModel()).changeRoot(root);
	}

}
