/*
 * Undoable command that applies an integer font size adjustment to the container model, saving the
 * previous adjustment during execute so undo can put it back.
 */
package app.editor.fretboard.commands;

import app.plugin.EditorMessages;
import app.studio.editor.commands.CommandFlags;
import app.editor.model.ContainerModel2;

public class SetFontSizeAdjustmentCommand extends CommandFlags {

    /**
     * Stored as given with no range check, so any bounds are left to the model's setter.
     */
    private final int fontSizeAdjustment;
    private int previousFontSizeAdjustment;

    public SetFontSizeAdjustmentCommand(ContainerModel2 model, int fontSizeAdjustment) {
        super(EditorMessages.ModifyFretboardFontSizeAdjustmentCommand_label, model);
        this.fontSizeAdjustment = fontSizeAdjustment;
    }

    @Override
    public void execute() {
        ContainerModel2 model = ((ContainerModel2)getModel());

        // Saved on every execute, so an undo after a redo restores the value seen at that latest
        // execute.
        this.previousFontSizeAdjustment = model.getFontSizeAdjustment();
        model.setFontSizeAdjustment(this.fontSizeAdjustment);
    }

    @Override
    public void undo() {
        ((ContainerModel2)getModel()).setFontSizeAdjustment(this.previousFontSizeAdjustment);
    }
}
