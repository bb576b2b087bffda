/*
 * Undoable command that chooses whether note markers sit by the fret wires or in the centre of
 * each fret, remembering the current choice so undo can restore it.
 */
package app.editor.fretboard.commands;

import app.plugin.EditorMessages;
import app.editor.commands.ModelCommand3;
import app.editor.model.ContainerModel2;

public class PlaceNoteMarkersByFretWiresCommand extends ModelCommand3 {

	private final boolean place;
	private boolean previousPlace;

	public PlaceNoteMarkersByFretWiresCommand(ContainerModel2 model, boolean place) {
		// True gives the place-by-fret-wires label, false the place-in-centre label.
		super(place ? EditorMessages.ModifyFretboardPlaceNoteMarkersByFretWiresCommand_namePlaceByFretwires :
				EditorMessages.ModifyFretboardPlaceNoteMarkersByFretWiresCommand_namePlaceInCenter, model);
		this.place = place;
	}

	@Override
	public void execute() {
		// Captured before the set; undo writes this value back.
		previousPlace = ((ContainerModel2) getModel()).isNoteMarkersPlacedByFretWires();
		((ContainerModel2) getModel()).setNoteMarkersPlacedByFretWires(place);
	}

	@Override
	public void undo() {
		((ContainerModel2) getModel()).setNoteMarkersPlacedByFretWires(previousPlace);
	}
	
}
