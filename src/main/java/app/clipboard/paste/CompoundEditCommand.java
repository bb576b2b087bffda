/*
 * Groups EditCommand steps into one GEF command. Steps are appended through applyStyle or add.
 * execute, through refresh, prepares every step added since the last run and then calls runAsync
 * on each of them, and run records how far that has got. redo prepares all steps, and undo closes
 * them from last to first. The command also keeps a selection start and end for the state before
 * the edit, and takes the selection after it from the newest step that reports a caret.
 */
package app.clipboard.paste;

import app.core.model.TextPosition;
import app.editor.grid.DeprecatedCanvasViewer;
import app.editor.selection.CommandSource;
import app.editor.selection.EditContext;
import app.editor.selection.SelectionFactory;
import app.editor.selection.TextRange;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.gef.commands.Command;

/**
 * A text edit made of steps, run in order and undone in reverse. Steps added after it ran wait until it runs
 * again. It remembers the selection the edit began with, to restore it on undo.
 */
public class CompoundEditCommand extends Command implements CommandSource, SelectionFactory {

	/**
	 * A raw list holding EditCommand instances in the order added; every loop casts its elements.
	 */
	private final List edits = new ArrayList();

	/** How many of the steps have run. */
	private int run;

	private TextPosition selectionStart;

	private TextPosition selectionEnd;

	public CompoundEditCommand(String label) {
		super(label);
	}

	@Override
	public EditCommand applyStyle(EditCommand edit) {
		// Appends the step without running it; a step added after execute waits for the next
		// execute.
		edits.add(edit);
		return edit;
	}

	/**
	 * Adds a step and returns it.
	 */
	public <T extends EditCommand> T add(T edit) {
		applyStyle(edit);
		return edit;
	}

	/**
	 * Adds a command as a step: it executes, undoes and redoes with the others.
	 */
	public void add(Command command) {
		applyStyle(new EditCommand() {

			// Records whether the wrapped command has run, so the first apply executes it and
			// every later apply redoes it.
			private boolean done;

			@Override
			public boolean isReady() {
				// Before the first run, readiness means the command can execute; after it,
				// readiness means the command can undo.
				return done ? command.canUndo() : command.canExecute();
			}

			@Override
			public void apply() {
				if (done) {
					command.redo();
				} else {
					command.execute();
				}
				done = true;
			}

			@Override
			public void revert() {
				// revert leaves done set, so the next apply calls redo.
				command.undo();
			}
		});
	}

	/**
	 * Starts the remembered selection, collapsed, at the position.
	 */
	@Override
	public void removeSelection(TextPosition position) {
		// Start and end are the same position until addSelection moves the end.
		selectionStart = position;
		selectionEnd = position;
	}

	/**
	 * Extends the remembered selection to the position.
	 */
	@Override
	public void addSelection(TextPosition position) {
		selectionEnd = position;
	}

	@Override
	public boolean isEnabled() {
		return canExecute();
	}

	/**
	 * Runs the steps added since the edit last ran.
	 */
	@Override
	public void refresh() {
		// The pending tail is copied before run moves, so the loops walk a fixed list; adding to
		// edits while walking a subList view would throw ConcurrentModificationException.
		List pending = new ArrayList(edits.subList(run, edits.size()));
		run = edits.size();
		for (Object edit : pending) {
			((EditCommand) edit).prepare();
		}
		// Every pending step is prepared before any runAsync call, so each runAsync sees the
		// results of all the pending steps.
		for (Object edit : pending) {
			((EditCommand) edit).runAsync();
		}
	}

	/**
	 * @return true when steps wait to run and each of them can
	 */
	@Override
	public boolean canExecute() {
		// With nothing pending there is nothing to execute, so a second execute with no new steps
		// is refused.
		if (run == edits.size()) {
			return false;
		}
		for (Object edit : edits.subList(run, edits.size())) {
			if (!((EditCommand) edit).canExecute()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void execute() {
		refresh();
	}

	@Override
	public void redo() {
		// Prepares every step in the order added, not only the steps that were pending.
		for (Object edit : edits) {
			((EditCommand) edit).prepare();
		}
	}

	@Override
	public void undo() {
		// Steps are closed last to first, so each one is undone against the state that the later
		// steps left behind.
		for (int i = edits.size() - 1; i >= 0; i--) {
			((EditCommand) edits.get(i)).close();
		}
	}

	@Override
	public void dispose() {
		for (Object edit : edits) {
			((EditCommand) edit).dispose();
		}
	}

	/**
	 * Lets {@link NameProvider} collect from the steps into the passed collection.
	 */
	public void collectInto(Collection names) {
		NameProvider.collectNames(edits.stream(), names);
	}

	/**
	 * @return the selection after the edit: the caret where the last step that tells one left it
	 */
	public EditContext applyNew(DeprecatedCanvasViewer viewer) {
		// Searches newest first. Steps whose getCurrentState is null, which is the default, are
		// skipped; if no step reports a caret, the result is null.
		for (int i = edits.size() - 1; i >= 0; i--) {
			TextPosition caret = ((EditCommand) edits.get(i)).getCurrentState();
			if (caret != null) {
				return new TextRange(caret, caret).toSelection(viewer);
			}
		}
		return null;
	}

	/**
	 * @return the selection the edit began with
	 */
	public EditContext applyOld(DeprecatedCanvasViewer viewer) {
		// Until removeSelection has been called, no earlier selection is offered.
		if (selectionStart == null) {
			return null;
		}
		return new TextRange(selectionStart, selectionEnd).toSelection(viewer);
	}

	@Override
	public EditContext createSelection(DeprecatedCanvasViewer viewer) {
		// The normal and drag selections both put the caret where the edit left it, while the root
		// selection restores the selection from before the edit.
		return applyNew(viewer);
	}

	@Override
	public EditContext createDragSelection(DeprecatedCanvasViewer viewer) {
		return applyNew(viewer);
	}

	@Override
	public EditContext createRootSelection(DeprecatedCanvasViewer viewer) {
		return applyOld(viewer);
	}
}
