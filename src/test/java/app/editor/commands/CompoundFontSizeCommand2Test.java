/*
 * Tests the toggle command that CommandFactory builds for a capo on a fretboard using the font
 * size adjustment. Executing it changes the marker's font type and switches off the fretboard's
 * adjustment flag in one step, and undo restores both, so the marker setting and the fretboard
 * flag always move together.
 */
package app.editor.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.core.model.BoxModel;
import app.editor.model.CapoType;
import app.editor.model.ContainerModel2;
import app.editor.model.FingerType;
import app.layout.Orientation;

import org.eclipse.gef.commands.Command;
import org.junit.jupiter.api.Test;

class CompoundFontSizeCommand2Test {

	@Test
	void usingTheAdjustmentSwitchesMarkerAndFretboardTogether() {
		ContainerModel2 fretboard = new ContainerModel2();
		fretboard.initialize(null, Orientation.HORIZONTAL, ContainerModel2.getDefaultHorizontalSize());
		BoxModel capo = new BoxModel(CapoType.SOLID);
		fretboard.addElement(capo);
		// The flag is switched on before the command is built, so the command has a state to
		// switch off and undo has one to restore.
		fretboard.setFontSizeAdjustmentUsed(true);
		Command command = CommandFactory.createToggleCommand(capo, false);

		command.execute();
		assertEquals(FingerType.DEFAULT_SIZE, capo.getFontSettings().getType());
		assertFalse(fretboard.isFontSizeAdjustmentUsed());

		command.undo();
		// Undo brings back the common fret size type the capo had before the toggle.
		assertEquals(FingerType.COMMON_FRET_SIZE, capo.getFontSettings().getType());
		assertTrue(fretboard.isFontSizeAdjustmentUsed());
	}
}
