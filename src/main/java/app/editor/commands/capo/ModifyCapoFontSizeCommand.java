/*
 * Gives ModifyCapoPropertyCommand the font-size label and passes the model and font size source
 * through; reading and applying the value is inherited.
 */
package app.editor.commands.capo;

import app.plugin.EditorMessages;
import app.editor.commands.ModifyCapoPropertyCommand;
import app.core.model.BoxModel;
import app.core.model.FontSizeSource;

public class ModifyCapoFontSizeCommand extends ModifyCapoPropertyCommand
{
	public ModifyCapoFontSizeCommand(BoxModel model, FontSizeSource fontSizeSource) {
		super(EditorMessages.ModifyCapoFontSizeCommand_label, model, fontSizeSource);
	}
}
