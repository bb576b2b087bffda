/*
 * Undoable command that sets whether the container model's mute and open string area is filled,
 * recording the prior value in execute so that undo can restore it.
 */
package app.editor.fretboard.commands;

import app.plugin.EditorMessages;
import app.studio.editor.commands.CommandFlags;
import app.editor.model.ContainerModel2;

public class SetFillMuteAndOpenStringAreaCommand extends CommandFlags {

    /**
     * Target value fixed at construction; the constructor also picks the fill or clear label from
     * it.
     */
    private final boolean fill;
    private boolean previousFill;

    public SetFillMuteAndOpenStringAreaCommand(ContainerModel2 model, boolean fill) {
        super(fill ?
                EditorMessages.ModifyFretboardFillMuteAndOpenStringAreaCommand_fill :
                EditorMessages.ModifyFretboardFillMuteAndOpenStringAreaCommand_clear,
                model);

        this.fill = fill;
    }

    @Override
    public void execute() {
        // Captured before the set on every execute, so after a redo the saved value is the one
        // this run replaced.
        this.previousFill = ((ContainerModel2)getModel()).isMuteAndOpenStringAreaFilled();
        ((ContainerModel2)getModel()).setMuteAndOpenStringAreaFilled(this.fill);
    }

    @Override
    public void undo() {
        ((ContainerModel2)getModel()).setMuteAndOpenStringAreaFilled(this.previousFill);
    }
}
