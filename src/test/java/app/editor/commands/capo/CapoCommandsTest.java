/*
 * Tests the capo commands through a command stack. Each test starts from a solid capo at fret 3
 * that CreateCapoCommand has put on a fresh horizontal fretboard. Each test runs one or more
 * commands, checks the capo or the fretboard, then undoes and redoes in stack order; where several
 * commands are stacked, undo goes back through them last one first.
 */
package app.editor.commands.capo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import app.chart.model.CapoBackgroundStyle;
import app.core.model.BoxModel;
import app.core.model.CapoPropertySource;
import app.core.model.LabelOverride;
import app.editor.model.CapoType;
import app.editor.model.ContainerModel2;
import app.layout.Orientation;

import org.eclipse.gef.commands.CommandStack;
import org.eclipse.swt.graphics.RGB;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CapoCommandsTest {

	private final CommandStack stack = new CommandStack();

	private ContainerModel2 fretboard;

	private BoxModel capo;

	/** A capo placed as the capo tool places it: a new capo given its place, added by CreateCapoCommand. */
	@BeforeEach
	void placeCapo() {
		fretboard = new ContainerModel2();
		fretboard.initialize(null, Orientation.HORIZONTAL, ContainerModel2.getDefaultHorizontalSize());
		capo = new BoxModel(CapoType.SOLID);
		capo.setBounds(new CapoPropertySource(3));
		stack.execute(new CreateCapoCommand(capo, fretboard));
	}

	@Test
	void createCapo() {
		// findBox looks the capo up by its fret, 3 here, so null after undo means the capo has
		// left the fretboard.
		assertSame(capo, fretboard.findBox(new CapoPropertySource(3)));
		stack.undo();
		assertNull(fretboard.findBox(new CapoPropertySource(3)));
		stack.redo();
		assertSame(capo, fretboard.findBox(new CapoPropertySource(3)));
	}

	@Test
	void deleteCapo() {
		// The delete runs on top of the creation, so undo brings back the same capo object.
		stack.execute(new DeleteCapoCommand(capo));
		assertNull(fretboard.findBox(new CapoPropertySource(3)));
		stack.undo();
		assertSame(capo, fretboard.findBox(new CapoPropertySource(3)));
	}

	@Test
	void moveCapo() {
		// The factory builds the move command from the capo and its new place at fret 5.
		stack.execute(new CapoCommandFactory(capo, new CapoPropertySource(5)).createMoveCommand());
		assertEquals(5, capo.getBounds().getFirstFret());
		stack.undo();
		assertEquals(3, capo.getBounds().getFirstFret());
		stack.redo();
		assertEquals(5, capo.getBounds().getFirstFret());
	}

	@Test
	void changeType() {
		stack.execute(new ModifyCapoTypeCommand(capo, CapoType.HOLLOW_ROUNDED));
		assertEquals(CapoType.HOLLOW_ROUNDED, capo.getType());
		stack.undo();
		assertEquals(CapoType.SOLID, capo.getType());
		stack.redo();
		assertEquals(CapoType.HOLLOW_ROUNDED, capo.getType());
	}

	@Test
	void customLabelAndOverride() {
		// The override kind is set to CUSTOM first, then the custom text is set.
		stack.execute(new ChangeLabelOverrideCommand(capo, LabelOverride.CUSTOM, false));
		stack.execute(new ChangeCapoCustomLabelCommand(capo, "Capo 3"));
		assertEquals(LabelOverride.CUSTOM, capo.getKind());
		assertEquals("Capo 3", capo.getCustomLabel());
		stack.undo();
		// The two undos revert the text and then the kind, leaving no custom label and no
		// override.
		stack.undo();
		assertNull(capo.getCustomLabel());
		assertEquals(LabelOverride.NONE, capo.getKind());
		stack.redo();
		assertEquals(LabelOverride.CUSTOM, capo.getKind());
	}

	@Test
	void clearedOverrideComesBackOnUndo() {
		// The override is set directly on the model, outside the stack, so only the clear command
		// can be undone.
		capo.setLabelOverride(LabelOverride.NOTE, false);
		stack.execute(new ClearLabelOverrideCommand(capo, true, false));
		assertEquals(LabelOverride.NONE, capo.getKind());
		stack.undo();
		assertEquals(LabelOverride.NOTE, capo.getKind());
	}

	@Test
	void colours() {
		RGB blue = new RGB(0, 0, 255);
		// Keeps the starting background colour to check against after the undos.
		RGB background = capo.getBackgroundColor();
		stack.execute(new ModifyCapoBackgroundColorCommand(capo, blue));
		stack.execute(new ModifyCapoLabelColorCommand(capo, blue));
		stack.execute(new ChangeCapoBackgroundStyleCommand(capo, CapoBackgroundStyle.TRANSPARENT));
		assertEquals(blue, capo.getBackgroundColor());
		assertEquals(blue, capo.getLabelColor());
		assertEquals(CapoBackgroundStyle.TRANSPARENT, capo.getBackgroundStyle());
		stack.undo();
		stack.undo();
		// The three undos reverse the style, the label colour and the background colour, in that
		// order.
		stack.undo();
		assertEquals(background, capo.getBackgroundColor());
		stack.redo();
		// One redo reapplies only the first command, which is the background colour.
		assertEquals(blue, capo.getBackgroundColor());
	}
}
