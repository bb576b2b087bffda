/*
 * Builds a fretboard container the way the palette's creation factory does, after setting the
 * current AppStateHolder's default template to a supplier of standard-tuned FretboardModels.
 */
package app.editor.fretboard.commands;

import app.editor.grid.ShapeCreationFactory2;
import app.editor.model.ContainerModel2;
import app.layout.Orientation;
import app.model.chart.AppStateHolder;
import app.model.chart.FretboardModel;
import app.studio.model.music.tuning.Tuning;

/** Fretboards made the way the palette's fretboard tool makes them. */
final class Fretboards {

	private Fretboards() {
	}

	static ContainerModel2 create() {
		// The template is set on shared state before the factory is asked for an object, so it
		// also replaces any template an earlier caller left.
		AppStateHolder.current().setDefaultTemplate(() -> instrument(Tuning.STANDARD));
		return (ContainerModel2) new ShapeCreationFactory2(Orientation.HORIZONTAL).getNewObject();
	}

	static FretboardModel instrument(Tuning tuning) {
		return new FretboardModel(tuning);
	}
}
