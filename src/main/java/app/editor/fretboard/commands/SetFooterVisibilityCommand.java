/*
 * Undoable command that shows or hides the footer on the container model, with its label chosen
 * from the requested visibility and the prior visibility captured in execute for undo.
 */
package app.editor.fretboard.commands;

import app.plugin.EditorMessages;
import app.studio.editor.commands.CommandFlags;
import app.editor.model.ContainerModel2;

public class SetFooterVisibilityCommand extends CommandFlags {

    private final boolean visible;
    private boolean previousVisible;

    public SetFooterVisibilityCommand(ContainerModel2 model, boolean visible) {
        // A true value selects the show label and false selects the hide label.
        super(visible ?
                EditorMessages.ModifyFretboardFooterVisibilityCommand_nameShow :
                EditorMessages.ModifyFretboardFooterVisibilityCommand_nameHide,
                model);
        this.visible = visible;
    }

    @Override
    public void execute() {
        // Recording the old state first lets undo restore it even when it already equalled the
        // target.
        this.previousVisible = ((ContainerModel2)getModel()).isFooterVisible();
        ((ContainerModel2)getModel()).setFooterVisible(this.visible);
    }

    @Override
    public void undo() {
        ((ContainerModel2)getModel()).setFooterVisible(this.previousVisible);
    }
}
