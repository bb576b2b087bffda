/*
 * Undoable key signature change: the model's changeKeySignature applies the new signature and
 * returns a context object, which undo uses to restore the earlier state.
 */
package app.editor.fretboard.commands;

import app.plugin.EditorMessages;
import app.editor.commands.ModelCommand3;
import app.editor.model.EditPartContext;
import app.editor.model.ContainerModel2;
import app.editor.connection.ArrowEnd;

public class KeySignatureCommand extends ModelCommand3 {

	private final ArrowEnd signature;
	private EditPartContext previousSignature;

	public KeySignatureCommand(ContainerModel2 model, ArrowEnd signature) {
		super(EditorMessages.FretboardSetKeySignatureCommand_description, model);
		this.signature = signature;
	}

	@Override
	public void execute() {
		// The returned context is kept only from this first execute.
		previousSignature = ((ContainerModel2) getModel()).changeKeySignature(signature);
	}

	/**
	 * Redo reapplies the signature and discards the returned context, so each undo restores
	 * through the context saved by execute.
	 */
	@Override
	public void redo() {
		((ContainerModel2) getModel()).changeKeySignature(signature);
	}

	@Override
	public void undo() {
		previousSignature.restore();
	}
	
}
