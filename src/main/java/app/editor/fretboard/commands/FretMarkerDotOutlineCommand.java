/*
 * Undoable command that switches fret marker dots between outline and solid drawing, saving the
 * model's current flag before applying the new one so undo can restore it.
 */
package app.editor.fretboard.commands;

import app.plugin.EditorMessages;
import app.editor.commands.ModelCommand3;
import app.editor.model.ContainerModel2;

public class FretMarkerDotOutlineCommand extends ModelCommand3 {

	private final boolean outline;
	private boolean previousOutline;

	/**
	 * The flag picks the label: true gives the outline name and false the solid name.
	 */
	public FretMarkerDotOutlineCommand(ContainerModel2 model, boolean outline) {
		super(outline ? EditorMessages.FretboardSetFretMarkerDotOutlineCommand_nameOutline :
				EditorMessages.FretboardSetFretMarkerDotOutlineCommand_nameSolid, model);
		this.outline = outline;
	}

	@Override
	public void execute() {
		// Read before the set, otherwise undo would write back the new flag.
		previousOutline = ((ContainerModel2) getModel()).isFretMarkerDotOutline();
		((ContainerModel2) getModel()).setFretMarkerDotOutline(outline);
	}

	@Override
	public void undo() {
		((ContainerModel2) getModel()).setFretMarkerDotOutline(previousOutline);
	}

}
