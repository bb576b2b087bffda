/*
 * Undoable command that sets either the name labels or the number labels of the legend, chosen by
 * mode. With a nonzero init count from StartingFretCommand, name mode also writes the same labels
 * into the number labels, so execute saves both label sets and undo restores the number labels
 * separately in that mode.
 */
package app.editor.fretboard.commands;

import app.plugin.EditorMessages;
import app.editor.commands.ModelCommand3;
import app.editor.model.ConstraintModel;
import app.editor.model.ContainerModel2;

public class LegendLabelsCommand extends ModelCommand3 {

	/**
	 * Mode constants; only values from 1 to 2 are handled by the switches.
	 */
	public static final int MODE_NAMES = 1;
	public static final int MODE_NUMBERS = 2;

	private final ConstraintModel labels;
	private final int mode;

	private ConstraintModel previousLabels;
	private ConstraintModel previousNumberLabels;

	public LegendLabelsCommand(ContainerModel2 model, ConstraintModel labels, int mode) {
		super(EditorMessages.FretboardSetLegendLabelsCommand_name, model);
		// Checked only when assertions are enabled; an out-of-range mode otherwise reads
		// ConstraintModel.NONE and applies nothing.
		assert mode >= MODE_NAMES && mode <= MODE_NUMBERS;
		this.labels = labels;
		this.mode = mode;
	}

	@Override
	public void execute() {
		previousLabels = currentLabels();
		// Saved in every mode so that name mode can undo the number labels it may have changed.
		previousNumberLabels = ((ContainerModel2) getModel()).getNumberLabels();
		applyLabels(labels);
	}

	@Override
	public void undo() {
		// In numbers mode previousLabels already holds the old number labels, so this step alone
		// undoes it.
		applyLabels(previousLabels);
		// Example: in name mode with init count 1, applyLabels writes the old name labels into
		// both sets, and this line then puts the saved number labels back.
		if (mode == MODE_NAMES) {
			((ContainerModel2) getModel()).setNumberLabels(previousNumberLabels);
		}
	}

	@Override
	public void redo() {
		// Redo does not capture again; it reuses the values saved by execute.
		applyLabels(labels);
	}

	private ConstraintModel currentLabels() {
		switch (mode) {
		case MODE_NAMES:
			return ((ContainerModel2) getModel()).getNameLabels();
		case MODE_NUMBERS:
			return ((ContainerModel2) getModel()).getNumberLabels();
		default:
			return ConstraintModel.NONE;
		}
	}

	private void applyLabels(ConstraintModel newLabels) {
		// The count is read on every call, so a change made by another command between execute and
		// undo alters what gets written.
		int initCount = StartingFretCommand.getInitCount();
		switch (mode) {
		case MODE_NAMES:
			((ContainerModel2) getModel()).setNameLabels(newLabels);
			// With a zero count name mode stops here; otherwise it falls through and sets the
			// number labels too.
			if (initCount == 0) {
				break;
			}
			// with a nonzero init count the number labels are set as well
		case MODE_NUMBERS:
			((ContainerModel2) getModel()).setNumberLabels(newLabels);
			break;
		}
	}

}
