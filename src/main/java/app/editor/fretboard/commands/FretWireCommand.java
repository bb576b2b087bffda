/*
 * Undoable command that replaces the container model's fret wire value, keeping the replaced value
 * so undo can put it back.
 */
package app.editor.fretboard.commands;

import app.plugin.EditorMessages;
import app.editor.commands.ModelCommand3;
import app.editor.model.ContainerModel2;
import app.editor.model.FretWire;

public class FretWireCommand extends ModelCommand3 {

	private final FretWire wire;

	private FretWire previousWire;

	public FretWireCommand(ContainerModel2 model, FretWire wire) {
		super(EditorMessages.FretboardSetFretWireCommand_name, model);
		this.wire = wire;
	}

	@Override
	public void execute() {
		// Captured before the set so that undo restores the wire that was in effect.
		previousWire = ((ContainerModel2) getModel()).getFretWire();
		((ContainerModel2) getModel()).setFretWire(wire);
	}

	@Override
	public void undo() {
		((ContainerModel2) getModel()).setFretWire(previousWire);
	}
	
}
