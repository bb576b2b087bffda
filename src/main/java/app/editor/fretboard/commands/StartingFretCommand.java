/*
 * Undoable command that sets the fretboard's starting fret. It also holds the static init count
 * that SelectionSnapshotCommand raises and that LegendLabelsCommand and SelectionSnapshotCommand
 * read, plus a default fret derived from that count.
 */
package app.editor.fretboard.commands;

import app.plugin.EditorMessages;
import app.editor.commands.ModelCommand3;
import app.editor.model.ContainerModel2;

public class StartingFretCommand extends ModelCommand3 {

	private final int fret;
	private int previousFret;


	/**
	 * The Float is truncated by intValue, so 5.9 becomes 5; a null Float throws.
	 */
	public StartingFretCommand(ContainerModel2 fretboard, Float fret) {
		this(fretboard, fret.intValue());
	}

	public StartingFretCommand(ContainerModel2 fretboard, int fret) {
		super(EditorMessages.ModifyFretboardStartingFretCommand_name, fretboard);
		this.fret = fret;
	}

	@Override
	public void execute() {
		// Read before the set so undo restores the replaced fret.
		previousFret = ((ContainerModel2) getModel()).getFret();
		((ContainerModel2) getModel()).setFret(fret);
	}

	@Override
	public void undo() {
		((ContainerModel2) getModel()).setFret(previousFret);
	}
	/**
	 * Static and shared by every command that reads the count, not tied to one instance.
	 */
	public static void setInitCount(int initCount) {
		StartingFretCommand.initCount = initCount;
	}
	public static int getInitCount() {
		return initCount;
	}
	static {
		// When this block runs the field still holds its default 0, so the count starts at 0.
		if (getInitCount() != 0) {
			setInitCount(100);
		}
	}
	private static int initCount;
	
	/**
	 * A count of 0 gives 40; any other count, such as 1 after one enabled
	 * SelectionSnapshotCommand, gives 0.
	 */
	public static int getDefaultFret() {
		if (getInitCount() == 0) {
			return 40;
		} else {
			return 0;
		}
	}
	
	
}
