/*
 * Tests the capo property commands one at a time on a fresh solid capo: transparent background,
 * font settings and custom size. Each command keeps the value it replaces, so undo puts the
 * earlier state back. The size command switches the custom size on or off according to its boolean
 * argument.
 */
package app.editor.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.core.model.BoxModel;
import app.core.model.FontSizeSource;
import app.editor.commands.capo.ModifyCapoFontSizeCommand;
import app.editor.commands.capo.ModifyCapoSizeCommand;
import app.editor.commands.capo.ModifyCapoTransparentBackgroundCommand;
import app.editor.model.CapoType;
import app.editor.model.FingerType;

import org.junit.jupiter.api.Test;

class MarkerPropertyCommandsTest {

	private final BoxModel capo = new BoxModel(CapoType.SOLID);

	@Test
	void transparentBackgroundIsSetAndCleared() {
		ModifyCapoTransparentBackgroundCommand command = new ModifyCapoTransparentBackgroundCommand(capo, true);

		command.execute();
		assertTrue(capo.isTransparentBackground());
		command.undo();
		assertFalse(capo.isTransparentBackground());
		command.redo();
		assertTrue(capo.isTransparentBackground());
	}

	@Test
	void fontSizeIsSetAndRestored() {
		// Keeps the capo's starting font settings to compare against after undo.
		FontSizeSource before = capo.getFontSettings();
		// New settings with the COMMON_FRET_SIZE type and 3 as the second value.
		FontSizeSource bigger = new FontSizeSource(FingerType.COMMON_FRET_SIZE, 3);
		ModifyCapoFontSizeCommand command = new ModifyCapoFontSizeCommand(capo, bigger);

		command.execute();
		assertEquals(bigger, capo.getFontSettings());
		command.undo();
		assertEquals(before, capo.getFontSettings());
	}

	@Test
	void customSizeIsSwitchedOnAndUndone() {
		SimpleNumberProperty size = new SimpleNumberProperty();
		// Size 14 with its flag set, handed to the command as the new custom size.
		size.setNumber(14, true);
		ModifyCapoSizeCommand command = new ModifyCapoSizeCommand(capo, size, true);

		command.execute();
		assertTrue(capo.isCustomSizeUsed());
		command.undo();
		assertFalse(capo.isCustomSizeUsed());
	}

	@Test
	void defaultSizeDropsTheCustomSize() {
		// The custom size is switched on at 20 before the command runs.
		capo.setCustomSize(20, true);

		// The false argument switches the custom size off; the stored value of 20 stays, as the
		// next checks show.
		new ModifyCapoSizeCommand(capo, new SimpleNumberProperty(), false).execute();

		assertFalse(capo.isCustomSizeUsed());
		assertEquals(20, capo.getCustomSize());
	}
}
