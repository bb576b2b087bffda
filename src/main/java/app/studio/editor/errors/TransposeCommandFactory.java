/*
 * Turns the user's transpose choice into a TransposeCommand. createCommand(Shell, List) filters
 * the selection to fretboards that hold markers and runs TransposeDialog. The dialog calls back
 * into checkFrets, fretsToRoot and the two builder methods. One builder gives every fretboard the
 * same shift; the other gives each fretboard its own shift toward the new root.
 */
package app.studio.editor.errors;

import app.editor.errors.ToolException;
import app.editor.model.Anchor;
import app.editor.model.ContainerModel2;
import app.plugin.EditorMessages;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.gef.commands.Command;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

/**
 * Builds the transpose command: all note markers of the chosen fretboards move by a number of frets, or so
 * that each fretboard's root note becomes a new root note.
 */
public class TransposeCommandFactory {

	/**
	 * Asks how to transpose the fretboards and builds the command.
	 *
	 * @return the command, or null when the dialog is cancelled
	 * @throws ToolException when the fretboards hold no note marker
	 */
	public static Command createCommand(Shell shell, List models) throws ToolException {
		List<ContainerModel2> fretboards = fretboardsWithNotes(models);
		if (fretboards.isEmpty()) {
			// With nothing to move, the dialog is never opened.
			throw new ToolException();
		}
		TransposeDialog dialog = new TransposeDialog(shell, fretboards);
		if (dialog.open() != Window.OK) {
			return null;
		}
		return dialog.getCommand();
	}

	/**
	 * @return the fretboards among the models that hold note markers, each once
	 */
	static List<ContainerModel2> fretboardsWithNotes(List models) {
		List<ContainerModel2> fretboards = new ArrayList<>();
		for (Object model : models) {
			// contains uses equals, so a fretboard listed twice is kept once, in its first
			// position. Models that are not fretboards are skipped.
			if (model instanceof ContainerModel2 && !fretboards.contains(model)
					&& !((ContainerModel2) model).getAnchors().isEmpty()) {
				fretboards.add((ContainerModel2) model);
			}
		}
		return fretboards;
	}

	/**
	 * @return why moving the notes of the fretboards by the frets is not possible, or null when it is
	 */
	public static String checkFrets(List<ContainerModel2> fretboards, int frets, boolean allowOpenNotes) {
		// A shift of zero is rejected as no change.
		if (frets == 0) {
			return EditorMessages.TransposeByNumberOfFrets_messageEnterValidNumFrets;
		}
		for (ContainerModel2 fretboard : fretboards) {
			for (Anchor note : fretboard.getAnchors()) {
				// The first note that fails decides the message. For a note at fret 2, a shift of
				// -3 gives -1, which is behind the nut. A shift of -2 gives 0, an open string,
				// which is allowed only with allowOpenNotes.
				int fret = note.getPosition().fret + frets;
				if (fret < 0) {
					return EditorMessages.TransposeByNumberOfFrets_messageErrorWouldMoveNotesBehindNut;
				}
				if (fret == 0 && !allowOpenNotes) {
					return EditorMessages.TransposeByNumberOfFrets_messageOpenNotesRequiredButNotEnabled;
				}
			}
		}
		return null;
	}

	/**
	 * The frets that take a fretboard's root to the new root note: the shorter way, up or down; up when going
	 * down would put notes behind the nut, or on open strings while open notes are not allowed.
	 *
	 * @param rootPitchClass the new root, 0 (C) to 11 (B)
	 */
	public static int fretsToRoot(ContainerModel2 fretboard, int rootPitchClass, boolean allowOpenNotes) {
		// floorMod keeps up in the range 0 to 11, and down is the same interval taken downward.
		// From root 0 to 7: up is 7, down is -5. From root 9 to 2: up is 5, down is -7. The
		// fretboard must have a root.
		int up = Math.floorMod(rootPitchClass - fretboard.getRoot().getPitch(), 12);
		int down = up - 12;
		// Up wins when no move is needed or when it is not longer than down. At 6 both ways tie,
		// and up is taken.
		if (up == 0 || up <= -down) {
			return up;
		}
		// Down is tried only when it is shorter, and kept only if no note lands behind the nut or
		// on a disallowed open string. The upward move is never checked.
		return checkFrets(List.of(fretboard), down, allowOpenNotes) == null ? down : up;
	}

	/**
	 * @return the command moving the notes of every fretboard by the frets
	 */
	public static Command createCommand(List<ContainerModel2> fretboards, int frets, boolean adjustRange,
			boolean updateIntervals) {
		Map<ContainerModel2, Integer> moves = new LinkedHashMap<>();
		for (ContainerModel2 fretboard : fretboards) {
			// Every fretboard gets the same shift.
			moves.put(fretboard, Integer.valueOf(frets));
		}
		return new TransposeCommand(moves, adjustRange, updateIntervals);
	}

	/**
	 * @return the command moving the notes of every fretboard so that its root becomes the new root note
	 */
	public static Command createRootCommand(List<ContainerModel2> fretboards, int rootPitchClass,
			boolean allowOpenNotes, boolean adjustRange, boolean updateIntervals) {
		Map<ContainerModel2, Integer> moves = new LinkedHashMap<>();
		for (ContainerModel2 fretboard : fretboards) {
			// Each fretboard gets its own shift, because the roots can differ from one fretboard
			// to another.
			moves.put(fretboard, Integer.valueOf(fretsToRoot(fretboard, rootPitchClass, allowOpenNotes)));
		}
		return new TransposeCommand(moves, adjustRange, updateIntervals);
	}
}
