/*
 * Undoable command that sets the flipped flag on the container model; execute records the current
 * flag before overwriting it, and undo writes that recorded flag back.
 */
package app.editor.fretboard.commands;

import app.plugin.EditorMessages;
import app.studio.editor.commands.CommandFlags;
import app.editor.model.ContainerModel2;

public class SetFlippedCommand extends CommandFlags {

    private final boolean flipped;
    private boolean previousFlipped;

    public SetFlippedCommand(ContainerModel2 model, boolean flipped) {
        super(EditorMessages.ModifyFretboardHandednessCommand_setFlipped, model);
        this.flipped = flipped;
    }

    @Override
    public void execute() {
        // The read must come before the set, or undo would restore the new value instead of the
        // old one.
        this.previousFlipped = ((ContainerModel2)getModel()).isFlipped();
        ((ContainerModel2)getModel()).setFlipped(this.flipped);
    }

    @Override
    public void undo() {
        ((ContainerModel2)getModel()).setFlipped(this.previousFlipped);
    }
}
