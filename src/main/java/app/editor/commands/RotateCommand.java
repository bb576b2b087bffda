/*
 * Flips a fretboard's orientation and swaps its width and height. Execute saves the old
 * orientation and a copy of the old size, so undo can restore both.
 */
package app.editor.commands;

import app.plugin.EditorMessages;
import app.editor.model.ContainerModel2;
import app.layout.Orientation;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.gef.commands.Command;

/**
 * Turns a fretboard between horizontal and vertical; its width and height change places.
 */
public class RotateCommand extends Command {

	private final ContainerModel2 fretboard;

	private final Dimension size;

	private Orientation oldOrientation;

	private Dimension oldSize;

	/**
	 * @param fretboard the fretboard to turn
	 * @param size the fretboard's current size on screen
	 */
	public RotateCommand(ContainerModel2 fretboard, Dimension size) {
		super(EditorMessages.RotateCommand_name);
		this.fretboard = fretboard;
		this.size = size;
	}

	@Override
	public void execute() {
		oldOrientation = fretboard.getOrientation();
		// This is a copy, so the saved size stays apart from the model's own object.
		oldSize = fretboard.getSize().getCopy();
		fretboard.setOrientation(oldOrientation == Orientation.VERTICAL ? Orientation.HORIZONTAL : Orientation.VERTICAL);
		// The new size comes from the size given to the constructor, not from the model; for
		// example, a 300 × 80 board becomes 80 × 300.
		fretboard.setSize(size.getTransposed());
	}

	@Override
	public void undo() {
		fretboard.setOrientation(oldOrientation);
		fretboard.setSize(oldSize);
	}
}
