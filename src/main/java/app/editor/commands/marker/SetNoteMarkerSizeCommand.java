/*
 * Changes a note marker's size, picking the custom-size or default-size label from useCustomSize,
 * and widens when a custom size counts as applicable.
 */
package app.editor.commands.marker;

import app.plugin.EditorMessages;
import app.editor.commands.NoteMarkerSizeCommand;
import app.editor.commands.ValueProvider;
import app.editor.model.Anchor;

public class SetNoteMarkerSizeCommand extends NoteMarkerSizeCommand {
    public SetNoteMarkerSizeCommand(Anchor anchor, ValueProvider valueProvider, boolean useCustomSize) {
        super(useCustomSize ? EditorMessages.ModifyNoteMarkerSizeCommand_useCustomSizeLabel : EditorMessages.ModifyNoteMarkerSizeCommand_useDefaultSizeLabel, anchor, valueProvider, useCustomSize);
    }

    @Override
    protected boolean isCustomSizeApplicable() {
        // The inherited check wins first; if it returns false, a marker with a custom size on an
        // anchor without one still gives false.
        if (super.isCustomSizeApplicable())
            return true;
        // Otherwise both the marker and the anchor must report a custom size
        return ((Anchor)getModel()).getMarker().isCustomSize() && ((Anchor)getModel()).hasCustomSize();
    }
}
