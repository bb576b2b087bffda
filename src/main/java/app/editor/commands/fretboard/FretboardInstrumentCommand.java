/*
 * Replaces a graph model's instrument and restores the earlier one on undo, handing the same flag
 * to the model both times.
 */
package app.editor.commands.fretboard;

import app.core.editor.EditorMessages;
import app.core.editor.commands.EditorCommand;
import app.core.model.GraphModel;
import app.core.model.instrument.Instrument;

/**
 * An fretboard instrument change.
 */
public class FretboardInstrumentCommand extends EditorCommand {
	private final boolean flag;
	private Instrument previousInstrument;
	private final Instrument instrument;

	/**
	 * Create a new instrument change command.
	 *
	 * @param model graph model whose figure has changed
	 */
	public FretboardInstrumentCommand(final GraphModel model, final Instrument instrument, final boolean flag) {
		super(EditorMessages.ModifyFretboardInstrumentCommand_name, model);
		this.instrument = instrument;
		this.flag = flag;
	}

	@Override public void execute() {
		// The previous instrument is captured when the command runs, not when it is built; undo
		// before execute passes null.
		previousInstrument = ((GraphModel)getModel()).getInstrument();
		((GraphModel)getModel()).setInstrument(instrument, flag);
	}

	@Override public void undo() {
		((GraphModel)getModel()).setInstrument(previousInstrument, flag);
	}
}
