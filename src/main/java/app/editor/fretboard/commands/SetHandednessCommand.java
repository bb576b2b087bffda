/*
 * Undoable command that switches the container model between left-handed and right-handed,
 * choosing its label from the requested side and saving the prior side in execute so undo can
 * restore it.
 */
package app.editor.fretboard.commands;

import app.plugin.EditorMessages;
import app.studio.editor.commands.CommandFlags;
import app.editor.model.ContainerModel2;

public class SetHandednessCommand extends CommandFlags {

    private final boolean leftHanded;
    private boolean previousLeftHanded;

    public SetHandednessCommand(ContainerModel2 model, boolean leftHanded) {
        // A true value selects the left-handed label and false selects the right-handed label.
        super(leftHanded ?
                EditorMessages.ModifyFretboardHandednessCommand_setLeftHanded :
                EditorMessages.ModifyFretboardHandednessCommand_setRightHanded,
                model);
        this.leftHanded = leftHanded;
    }

    @Override
    public void execute() {
        // Captured before the set, so undo restores the side this execute replaced.
        this.previousLeftHanded = ((ContainerModel2)getModel()).isLeftHanded();
        ((ContainerModel2)getModel()).setLeftHanded(this.leftHanded);
    }

    @Override
    public void undo() {
        ((ContainerModel2)getModel()).setLeftHanded(this.previousLeftHanded);
    }
}
