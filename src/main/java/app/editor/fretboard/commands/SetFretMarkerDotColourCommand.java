/*
 * Undoable command that sets the fret marker dot colour on the container model, keeping the colour
 * present at execute time so undo can reinstate it.
 */
package app.editor.fretboard.commands;

import app.plugin.EditorMessages;
import app.studio.editor.commands.CommandFlags;
import app.editor.model.ContainerModel2;

import org.eclipse.swt.graphics.RGB;

public class SetFretMarkerDotColourCommand extends CommandFlags {
    private RGB dotColour;
    private RGB previousDotColour;

    public SetFretMarkerDotColourCommand(ContainerModel2 model, RGB newDotColour) {
        super(EditorMessages.ModifyFretMarkerDotColourCommand_label, model);
        this.dotColour = newDotColour;
    }

    @Override
    public void execute() {
        ContainerModel2 model = ((ContainerModel2)getModel());

        // The model's current colour is read before the new one is set, so undo receives the
        // colour this execute replaced.
        this.previousDotColour = model.getFretMarkerDotColour();
        model.setFretMarkerDotColour(this.dotColour);
    }

    @Override
    public void undo() {
        ((ContainerModel2)getModel()).setFretMarkerDotColour(this.previousDotColour);
    }
}
