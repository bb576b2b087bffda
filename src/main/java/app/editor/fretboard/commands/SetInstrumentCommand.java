/*
 * Undoable command that replaces the container model's instrument and passes a fret flag to
 * setInstrument on both execute and undo. Execute saves the old instrument, reads
 * StartingFretCommand's default fret, and then applies the new instrument. Only when that default
 * fret is zero does it also flip ModelCommand2's shared enabled state.
 */
package app.editor.fretboard.commands;

import app.plugin.EditorMessages;
import app.editor.commands.ModelCommand2;
import app.studio.editor.commands.CommandFlags;
import app.editor.model.ContainerModel2;
import app.model.chart.FretboardModel;

public class SetInstrumentCommand extends CommandFlags {
    private final FretboardModel instrument;
    private FretboardModel previousInstrument;
    /**
     * The same flag is passed in undo as in execute, so both directions use the same fret
     * handling.
     */
    private final boolean resetFrets;

    public SetInstrumentCommand(ContainerModel2 model, FretboardModel instrument, boolean resetFrets) {
        super(EditorMessages.ModifyFretboardInstrumentCommand_name, model);
        this.instrument = instrument;
        this.resetFrets = resetFrets;
    }

    @Override
    public void execute() {
        this.previousInstrument = ((ContainerModel2)getModel()).getInstrument();

        // Read before setInstrument, so the check below uses the value from before the instrument
        // change.
        int defaultFret = StartingFretCommand.getDefaultFret();
        ((ContainerModel2)getModel()).setInstrument(this.instrument, this.resetFrets);
        if (defaultFret != 0) {
            return;
        }
        // Toggles the shared command state after the instrument change
        ModelCommand2.setEnabled(!ModelCommand2.canRun());
    }

    @Override
    public void undo() {
        ((ContainerModel2)getModel()).setInstrument(this.previousInstrument, this.resetFrets);
    }
}
