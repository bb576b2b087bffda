/*
 * Picks the custom-size or default-size label from the flag, then hands the model, size provider
 * and flag to NoteMarkerSizeCommand, which does the work.
 */
package app.editor.commands.capo;

import app.plugin.EditorMessages;
import app.editor.commands.NoteMarkerSizeCommand;
import app.editor.commands.ValueProvider;
import app.core.model.BoxModel;

public class ModifyCapoSizeCommand extends NoteMarkerSizeCommand {
	public ModifyCapoSizeCommand(BoxModel model, ValueProvider sizeProvider, boolean flag) {
		super(flag? 
				EditorMessages.ModifyCapoSizeCommand_useCustomSizeLabel: 
				EditorMessages.ModifyCapoSizeCommand_useDefaultSizeLabel, 
				model, sizeProvider, flag);
	}
}
