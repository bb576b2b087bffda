/*
 * Undoable command that replaces the dot labels on the container model; execute saves the labels
 * in place before setting the new ones, undo restores the saved labels, and redo reapplies the new
 * ones.
 */
package app.editor.fretboard.commands;

import app.plugin.EditorMessages;
import app.editor.commands.ModelCommand3;
import app.editor.model.ConstraintModel;
import app.editor.model.ContainerModel2;

public class DotLabelsCommand extends ModelCommand3 {

	private final ConstraintModel labels;

	private ConstraintModel previousLabels;

	public DotLabelsCommand(ContainerModel2 model, ConstraintModel labels) {
		super(EditorMessages.FretboardSetDotLabelsCommand_name, model);
		this.labels = labels;
	}

	@Override
	public void execute() {
		// Only execute captures previousLabels, so every undo restores the labels from the first
		// run.
		previousLabels = ((ContainerModel2) getModel()).getDotLabels();
		((ContainerModel2) getModel()).setDotLabels(labels);
	}

	@Override
	public void undo() {
		((ContainerModel2) getModel()).setDotLabels(previousLabels);
	}

	/**
	 * Redo sets the stored labels directly and leaves previousLabels untouched.
	 */
	@Override
	public void redo() {
		((ContainerModel2) getModel()).setDotLabels(labels);
	}

}
