/*
 * Undoable command that changes the container model's ruler alignment: execute remembers the
 * alignment in force and then applies the requested one, and undo puts the remembered alignment
 * back.
 */
package app.editor.fretboard.commands;

import app.editor.commands.ModelCommand3;
import app.editor.model.ContainerModel2;
import app.editor.model.RulerAlignment;

public class ChangeSettingCommand extends ModelCommand3 {

	private final RulerAlignment setting;
	private RulerAlignment previousSetting;

	/**
	 * The label comes from the setting's commandDescription, so a null setting fails here.
	 */
	public ChangeSettingCommand(ContainerModel2 model, RulerAlignment setting) {
		super(setting.commandDescription, model);
		this.setting = setting;
	}

	@Override
	public void execute() {
		// Captured first so that undo has the value that was replaced.
		previousSetting = ((ContainerModel2) getModel()).getRulerAlignment();
		((ContainerModel2) getModel()).setRulerAlignment(setting);
	}

	@Override
	public void undo() {
		((ContainerModel2) getModel()).setRulerAlignment(previousSetting);
	}
	
}
