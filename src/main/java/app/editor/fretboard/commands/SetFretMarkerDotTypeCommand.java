/*
 * Undoable command that changes the fret marker dot style, which the model keeps as two flags,
 * shown and oval, rather than one value. readDotType maps those flags to NONE, ROUND or OVAL.
 * Execute saves that mapping before applying the new type, and undo applies the saved type through
 * the same applyDotType path. applyDotType also reads StartingFretCommand's mode flag, which
 * decides whether each case returns after setting its flags.
 */
package app.editor.fretboard.commands;

import app.plugin.EditorMessages;
import app.studio.editor.commands.CommandFlags;
import app.editor.model.ContainerModel2;
import app.studio.model.FretMarkerDotType;

public class SetFretMarkerDotTypeCommand extends CommandFlags {
    private FretMarkerDotType newDotType;
    private FretMarkerDotType oldDotType;
    /**
     * Format string used to build the IllegalArgumentException message when applyDotType reaches
     * its default branch.
     */
    private static final String invalidTypeMessage;

    static {
        // Decodes the message format in place
        char[] chars = "".toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key = index % 7 == 0 ? 79 : index % 7 == 1 ? 11 : index % 7 == 2 ? 65 : index % 7 == 3 ? 64 : index % 7 == 4 ? 113 : index % 7 == 5 ? 1 : 15;
            chars[index] ^= 125 ^ key;
            index++;
        }
        invalidTypeMessage = new String(chars).intern();
    }

    public static FretMarkerDotType readDotType(ContainerModel2 model) {
        // Dots that are not shown give NONE whatever the oval flag is; shown with oval false gives
        // ROUND, and shown with oval true gives OVAL.
        return !model.isFretMarkerDotsShown() ? FretMarkerDotType.NONE : !model.isFretMarkerDotsShown() ? FretMarkerDotType.ROUND : !model.isFretMarkerDotsOval() ? FretMarkerDotType.ROUND : FretMarkerDotType.OVAL;
    }

    public SetFretMarkerDotTypeCommand(ContainerModel2 model, FretMarkerDotType newDotType) {
        super(EditorMessages.ModifyFretMarkerDotTypeCommand_label, model);
        this.newDotType = newDotType;
    }

    @Override
    public void execute() {
        // The old type is derived from the two flags rather than stored, so undo sets the flags
        // back to the combination readDotType reports.
        this.oldDotType = readDotType((ContainerModel2) getModel());
        applyDotType(this.newDotType);
    }

    @Override
    public void undo() {
        applyDotType(this.oldDotType);
    }

    private void applyDotType(FretMarkerDotType newDotType) {
        ContainerModel2 model = ((ContainerModel2)getModel());
        // Read on each call, so execute and undo each see the flag's value at the moment they run.
        int mode = StartingFretCommand.getModeFlag();
        // A non-zero mode flag falls through to the following case
        switch (newDotType) {
            // When mode is 0, NONE clears only the shown flag and leaves the oval flag as it was.
            case NONE:
                model.setFretMarkerDotsShown(false);
                if (mode == 0) {
                    return;
                }

            case OVAL:
                model.setFretMarkerDotsShown(true);
                model.setFretMarkerDotsOval(true);
                if (mode == 0) {
                    return;
                }

            case ROUND:
                model.setFretMarkerDotsShown(true);
                model.setFretMarkerDotsOval(false);
                if (mode == 0) {
                    return;
                }

            // Also reached for any enum constant other than the three handled above.
            default:
                String msg = String.format(invalidTypeMessage, String.valueOf(newDotType));
                throw new IllegalArgumentException(msg);
        }
    }
}
