/*
 * Builds position commands for one capo that share the box model and label source given at
 * construction. Move and resize commands differ only in their display name; both are
 * CapoPositionCommand instances.
 */
package app.editor.commands.capo;

import app.plugin.EditorMessages;
import app.core.model.BoxModel;
import app.core.model.CapoPropertySource;

public class CapoCommandFactory {
	public CapoCommandFactory(BoxModel boxModel, CapoPropertySource labelSource) {
		this.capoModel = boxModel;
		this.labelSource = labelSource;
	}

	public CapoPositionCommand createMoveCommand() {
		return new CapoPositionCommand(
				EditorMessages.CapoMoveCommand_name, 
				capoModel, labelSource);
	}

	public CapoPositionCommand createResizeCommand() {
		return new CapoPositionCommand(
				EditorMessages.CapoResizeCommand_name, 
				capoModel, labelSource);
	}

	private final BoxModel capoModel;
	private final CapoPropertySource labelSource;
}
