/*
 * Command that sets or clears a dot's transparent background through the shared boolean-setting
 * base. Its label is chosen from the requested value.
 */
package app.editor.commands.marker;

import app.plugin.EditorMessages;
import app.editor.commands.SetBooleanCommand;
import app.editor.model.Anchor;

/**
 * Sets or clears the transparent background of a dot.
 *
 */
public class SetDotTransparentBackgroundCommand extends SetBooleanCommand {

	public SetDotTransparentBackgroundCommand(Anchor dot, boolean transparent) {
		// The label differs for setting and clearing, while the dot and value go to the base
		// unchanged.
		super(
			transparent ?
			EditorMessages.ModifyDotTransparentBackgroundCommand_setLabel :
			EditorMessages.ModifyDotTransparentBackgroundCommand_clearLabel,
			dot,
			transparent
        );
	}
}
