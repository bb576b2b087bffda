/*
 * Undoable command that sets the number of frets on the container model, storing the old count in
 * execute and restoring it in undo.
 */
package app.editor.fretboard.commands;

import app.plugin.EditorMessages;
import app.studio.editor.commands.CommandFlags;
import app.editor.model.ContainerModel2;

public class SetFretCountCommand extends CommandFlags {

    private final int fretCount;
    private int previousFretCount;

    /**
     * intValue drops the fraction, so 12.9f becomes 12 frets; a null Float throws
     * NullPointerException here.
     */
    public SetFretCountCommand(ContainerModel2 model, Float fretCount) {
        this(model, fretCount.intValue());
    }

    public SetFretCountCommand(ContainerModel2 model, int fretCount) {
        super(EditorMessages.ModifyFretboardFretCountCommand_name, model);
        this.fretCount = fretCount;
    }

    @Override
    public void execute() {
        // The old count is captured before the new count is written, which keeps undo exact.
        this.previousFretCount = ((ContainerModel2)getModel()).getFretCount();
        ((ContainerModel2)getModel()).setFretCount(this.fretCount);
    }

    @Override
    public void undo() {
        ((ContainerModel2)getModel()).setFretCount(this.previousFretCount);
    }
}
