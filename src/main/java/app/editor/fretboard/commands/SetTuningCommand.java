/*
 * Undoable command that sets the container model's tuning, labelled with the tuning's own name in
 * lower case; undo restores the tuning captured during execute.
 */
package app.editor.fretboard.commands;

import app.studio.editor.commands.CommandFlags;
import app.editor.model.ContainerModel2;
import app.studio.model.music.tuning.Tuning;

public class SetTuningCommand extends CommandFlags {
    private final Tuning tuning;
    private Tuning previousTuning;

    public SetTuningCommand(ContainerModel2 model, Tuning tuning) {
        // A null tuning throws NullPointerException here, because its name is read to build the
        // label.
        super(tuning.getName().toLowerCase(), model);
        this.tuning = tuning;
    }

    @Override
    public void execute() {
        // Saved before the set, so undo returns the tuning this execute replaced.
        this.previousTuning = ((ContainerModel2)getModel()).getTuning();
        ((ContainerModel2)getModel()).setTuning(this.tuning);
    }

    @Override
    public void undo() {
        ((ContainerModel2)getModel()).setTuning(this.previousTuning);
    }
}
