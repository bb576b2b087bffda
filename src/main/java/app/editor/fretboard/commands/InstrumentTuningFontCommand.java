/*
 * Undoable command that sets the font used for the instrument tuning on the container model;
 * execute keeps the old font and undo writes it back.
 */
package app.editor.fretboard.commands;

import app.plugin.EditorMessages;
import app.editor.commands.ModelCommand3;
import app.editor.model.ContainerModel2;

import org.eclipse.swt.graphics.FontData;

public class InstrumentTuningFontCommand extends ModelCommand3 {

	private final FontData font;

	private FontData previousFont;

	public InstrumentTuningFontCommand(ContainerModel2 model, FontData font) {
		super(EditorMessages.ModifyInstrumentTuningFontCommand_name, model);
		this.font = font;
	}

	@Override
	public void execute() {
		// The old font is read before the new one is set; undo depends on that order.
		previousFont = ((ContainerModel2) getModel()).getInstrumentTuningFont();
		((ContainerModel2) getModel()).setInstrumentTuningFont(font);
	}

	@Override
	public void undo() {
		((ContainerModel2) getModel()).setInstrumentTuningFont(previousFont);
	}
	
}
