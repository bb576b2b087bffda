/*
 * Labels the capo property change from ModifyCapoPropertyCommand as a note marker font size change
 * for the given anchor and source.
 */
package app.editor.commands.marker;

import app.plugin.EditorMessages;
import app.editor.commands.ModifyCapoPropertyCommand;
import app.editor.model.Anchor;
import app.core.model.FontSizeSource;

public class SetNoteMarkerFontSizeCommand extends ModifyCapoPropertyCommand {
    public SetNoteMarkerFontSizeCommand(Anchor anchor, FontSizeSource source) {
        super(EditorMessages.ModifyNoteMarkerFontSizeCommand_label, anchor, source);
    }
}
