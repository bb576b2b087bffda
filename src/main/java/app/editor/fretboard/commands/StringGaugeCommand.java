/*
 * Undoable command that replaces the container model's string gauge, keeping the replaced gauge so
 * undo can set it again.
 */
package app.editor.fretboard.commands;

import app.plugin.EditorMessages;
import app.editor.commands.ModelCommand3;
import app.editor.model.StringGauge;
import app.editor.model.ContainerModel2;

public class StringGaugeCommand extends ModelCommand3 {

	private final StringGauge gauge;

	private StringGauge previousGauge;

	public StringGaugeCommand(ContainerModel2 model, StringGauge gauge) {
		super(EditorMessages.FretboardSetStringGaugeCommand_name, model);
		this.gauge = gauge;
	}

	@Override
	public void execute() {
		// Captured before the set; reversing these steps would make undo restore the new gauge.
		previousGauge = ((ContainerModel2) getModel()).getStringGauge();
		((ContainerModel2) getModel()).setStringGauge(gauge);
	}

	@Override
	public void undo() {
		((ContainerModel2) getModel()).setStringGauge(previousGauge);
	}
	
}
