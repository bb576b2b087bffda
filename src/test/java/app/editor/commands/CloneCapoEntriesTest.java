/*
 * Tests CommandHandler used as a clone command for capo markers, where each entry pairs an
 * existing marker with the place its copy should get. The handler is built with the "clone" kind
 * and a container part whose model is the fretboard. The tests check that execute adds a separate
 * copy at the new place while the original keeps its own place, and that a handler with no entries
 * cannot run.
 */
package app.editor.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import app.core.model.BoxModel;
import app.core.model.CapoPropertySource;
import app.editor.connection.ContainerPart;
import app.editor.model.CapoType;
import app.editor.model.ContainerModel2;
import app.layout.Orientation;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.junit.jupiter.api.Test;

class CloneCapoEntriesTest {

	private final ContainerModel2 fretboard = new ContainerModel2();

	private final BoxModel capo = new BoxModel(CapoType.SOLID);

	/**
	 * The fretboard starts with one capo at fret 2, which is the source for every clone.
	 */
	CloneCapoEntriesTest() {
		fretboard.initialize(null, Orientation.HORIZONTAL, ContainerModel2.getDefaultHorizontalSize());
		capo.setValue(new CapoPropertySource(2));
		fretboard.addElement(capo);
	}

	private CommandHandler cloneCommand() {
		// A container part with a bare figure and no edit policies, enough to carry the fretboard
		// model without a viewer.
		ContainerPart part = new ContainerPart() {
			@Override
			protected IFigure createFigure() {
				return new Figure();
			}

			@Override
			protected void createEditPolicies() {
			}
		};
		part.setModel(fretboard);
		// The empty braces make an anonymous subclass of CommandHandler.
		return new CommandHandler("clone", part, null) {
		};
	}

	@Test
	void clonesCapoToTheDropPlace() {
		CommandHandler command = cloneCommand();
		CapoPropertySource fifthFret = new CapoPropertySource(5);
		command.addEntry(capo, fifthFret);

		command.execute();
		assertEquals(2, fretboard.getElements().size());
		BoxModel copy = (BoxModel) fretboard.getElements().get(1);
		assertNotSame(capo, copy);
		assertEquals(fifthFret, copy.getValue());
		// The original capo still sits at fret 2; only the copy took fret 5.
		assertEquals(2, capo.getValue().fret);

		command.undo();
		assertEquals(1, fretboard.getElements().size());
		command.redo();
		// Redo puts back a copy equal to the one that undo removed.
		assertEquals(copy, fretboard.getElements().get(1));
	}

	@Test
	void nothingToCloneCannotRun() {
		// No entry was added, so there is nothing to clone.
		assertFalse(cloneCommand().canExecute());
	}
}
