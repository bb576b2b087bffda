/*
 * Checks ApplyTextStyleCommand, which sets one style key to one value on every given block and
 * restores the old values on undo. Keys are StyleShortcut names or the command's ALIGNMENT and
 * FONT_SIZE constants. canExecute rejects unknown keys, invalid values and an empty block list.
 */
package app.editor.directedit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.editor.actions.StyleShortcut;
import app.editor.chart.connection.FigureStyle;
import app.model.BlockContainer;
import app.model.Path2;

import java.util.List;

import org.eclipse.draw2d.PositionConstants;
import org.junit.jupiter.api.Test;

/** Style keys, alignment and font size set on the blocks of text being edited. */
class ApplyTextStyleCommandTest {

	private static BlockContainer block(String text) {
		BlockContainer block = new BlockContainer(4);
		// Each block gets its own FigureStyle, so the command has a style to change and the tests
		// can read it back.
		block.setStyle(new FigureStyle());
		block.append(new Path2(text));
		return block;
	}

	@Test
	void boldIsSetOnEveryBlockAndUndone() {
		BlockContainer first = block("Am7");
		BlockContainer second = block("D9");
		ApplyTextStyleCommand bold = new ApplyTextStyleCommand(List.of(first, second), StyleShortcut.CTRL_B.name(), Boolean.TRUE);

		assertTrue(bold.canExecute());
		bold.execute();
		assertTrue(first.getStyle().isBold() && second.getStyle().isBold());
		bold.undo();
		assertFalse(first.getStyle().isBold() || second.getStyle().isBold());
		bold.redo();
		// valueOf reads the key's current value back from a style, here TRUE after the redo.
		assertEquals(Boolean.TRUE, ApplyTextStyleCommand.valueOf(second.getStyle(), StyleShortcut.CTRL_B.name()));
	}

	@Test
	void alignmentAndFontSizeTakeTheirValues() {
		BlockContainer text = block("Intro");
		// The alignment is given as a PositionConstants value and stored as the matching
		// FigureStyle.Alignment.
		new ApplyTextStyleCommand(List.of(text), ApplyTextStyleCommand.ALIGNMENT, Integer.valueOf(PositionConstants.CENTER)).execute();
		new ApplyTextStyleCommand(List.of(text), ApplyTextStyleCommand.FONT_SIZE, Integer.valueOf(14)).execute();

		assertEquals(FigureStyle.Alignment.CENTER, text.getStyle().getAlignment());
		assertEquals(14, text.getStyle().getFontSize());
	}

	@Test
	void raisingTextEndsLoweringIt() {
		BlockContainer text = block("7");
		new ApplyTextStyleCommand(List.of(text), StyleShortcut.CTRL_SHIFT_B.name(), Boolean.TRUE).execute();
		// The second style raises the text; afterwards it is superscript and no longer subscript,
		// so setting one clears the other.
		new ApplyTextStyleCommand(List.of(text), StyleShortcut.CTRL_SHIFT_P.name(), Boolean.TRUE).execute();

		assertTrue(text.getStyle().isSuperscript());
		assertFalse(text.getStyle().isSubscript());
	}

	@Test
	void unknownStylesAndBadValuesDoNotRun() {
		List<BlockContainer> blocks = List.of(block("x"));
		// Rejected: an unknown key, a font size of 0, TOP for alignment, and an empty list of
		// blocks.
		assertFalse(new ApplyTextStyleCommand(blocks, "verticalAlignment", Integer.valueOf(PositionConstants.TOP)).canExecute());
		assertFalse(new ApplyTextStyleCommand(blocks, ApplyTextStyleCommand.FONT_SIZE, Integer.valueOf(0)).canExecute());
		assertFalse(new ApplyTextStyleCommand(blocks, ApplyTextStyleCommand.ALIGNMENT, Integer.valueOf(PositionConstants.TOP)).canExecute());
		assertFalse(new ApplyTextStyleCommand(List.of(), StyleShortcut.CTRL_I.name(), Boolean.TRUE).canExecute());
	}
}
