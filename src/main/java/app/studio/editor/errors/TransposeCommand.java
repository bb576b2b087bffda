/*
 * An undoable command that applies a precomputed fret shift to each fretboard. execute moves the
 * markers, can shift the first shown fret, and can respell the note overrides; it saves the old
 * fret and spellings in maps. undo reverses the moves and restores those saved values, so undo
 * depends on a prior execute.
 */
package app.studio.editor.errors;

import app.editor.model.ContainerModel2;
import app.editor.model.NoteOverride;
import app.plugin.EditorMessages;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.gef.commands.Command;

/**
 * Moves the note markers of fretboards along their strings, each fretboard by its own number of frets.
 * Optionally the shown fret range follows the notes, and the fretboard's note spellings move with them so
 * the intervals keep their names.
 */
class TransposeCommand extends Command {

	private final Map<ContainerModel2, Integer> moves;

	private final boolean adjustRange;

	private final boolean updateIntervals;

	/**
	 * Filled by execute and read by undo. The linked maps keep the order of the moves map.
	 */
	private final Map<ContainerModel2, Integer> oldFirstFrets = new LinkedHashMap<>();

	private final Map<ContainerModel2, List<NoteOverride>> oldSpellings = new LinkedHashMap<>();

	TransposeCommand(Map<ContainerModel2, Integer> moves, boolean adjustRange, boolean updateIntervals) {
		super(EditorMessages.TransposeCommandBuilder_commandLabel);
		this.moves = moves;
		this.adjustRange = adjustRange;
		this.updateIntervals = updateIntervals;
	}

	@Override
	public boolean canExecute() {
		// The command can execute only when at least one fretboard actually moves.
		return moves.values().stream().anyMatch(frets -> frets.intValue() != 0);
	}

	@Override
	public void execute() {
		for (Map.Entry<ContainerModel2, Integer> move : moves.entrySet()) {
			ContainerModel2 fretboard = move.getKey();
			int frets = move.getValue().intValue();
			fretboard.transpose(frets);
			if (adjustRange) {
				oldFirstFrets.put(fretboard, Integer.valueOf(fretboard.getFret()));
				// Clamped at 1: a first fret of 3 moved by -5 becomes 1, not -2. undo restores the
				// recorded value rather than adding the shift back.
				fretboard.setFret(Math.max(1, fretboard.getFret() + frets));
			}
			if (updateIntervals) {
				List<NoteOverride> spellings = removeSpellings(fretboard);
				oldSpellings.put(fretboard, spellings);
				for (NoteOverride spelling : spellings) {
					// Each saved override is re-added with its pitch class raised by the same
					// number of frets, keeping its flat flag.
					fretboard.addNoteOverride(new NoteOverride(spelling.getPitchClass() + frets, spelling.isFlat()));
				}
			}
		}
	}

	@Override
	public void undo() {
		for (Map.Entry<ContainerModel2, Integer> move : moves.entrySet()) {
			ContainerModel2 fretboard = move.getKey();
			// The same shift negated returns the markers to their original positions.
			fretboard.transpose(-move.getValue().intValue());
			if (adjustRange) {
				fretboard.setFret(oldFirstFrets.get(fretboard).intValue());
			}
			if (updateIntervals) {
				// The shifted overrides added by execute are cleared before the saved originals go
				// back.
				removeSpellings(fretboard);
				for (NoteOverride spelling : oldSpellings.get(fretboard)) {
					fretboard.addNoteOverride(spelling);
				}
			}
		}
	}

	private static List<NoteOverride> removeSpellings(ContainerModel2 fretboard) {
		List<NoteOverride> spellings = new ArrayList<>();
		// Tries every pitch class from 0 to 11 and collects whatever was removed, in pitch order.
		// The list is empty when the fretboard has no overrides.
		for (int pitchClass = 0; pitchClass < 12; pitchClass++) {
			NoteOverride spelling = fretboard.removeNoteOverride(pitchClass);
			if (spelling != null) {
				spellings.add(spelling);
			}
		}
		return spellings;
	}
}
