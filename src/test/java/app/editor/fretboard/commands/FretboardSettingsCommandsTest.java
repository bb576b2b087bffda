/*
 * Runs each fretboard settings command on a command stack over a fretboard from Fretboards.create.
 * assertUndoable reads a value through a supplier before and after the command, then checks undo,
 * redo and a second undo. Each test picks a new value that differs from the board's current one,
 * so the check cannot pass without a real change. The later tests cover branches: fractional fret
 * values, the instrument reset, hidden inlay dots, legend modes, unchanged fret lists and deleting
 * the fretboard along with its connections.
 */
package app.editor.fretboard.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.RGB;
import org.junit.jupiter.api.Test;

import app.chart.model.DisplayMode;
import app.core.model.ConnectionModel2;
import app.editor.connection.ArrowEnd;
import app.editor.model.Anchor;
import app.editor.model.ChildListModel;
import app.editor.model.ConnectionModel;
import app.editor.model.ConstraintModel;
import app.editor.model.ContainerModel2;
import app.editor.model.FretWire;
import app.editor.model.RulerAlignment;
import app.editor.model.StringGauge;
import app.layout.Orientation;
import app.model.ModelState;
import app.studio.model.FretMarkerDotType;
import app.studio.model.music.tuning.Tuning;

/**
 * The fretboard settings commands run on a command stack over a fretboard made as the palette's
 * creation factory makes it.
 */
class FretboardSettingsCommandsTest {

	/**
	 * JUnit makes a new instance per test, so each test gets its own board and stack.
	 */
	private final ContainerModel2 board = Fretboards.create();

	private final CommandStack stack = new CommandStack();

	/** Execute changes the value; undo brings the old one back, redo the new one, and a second undo the old one again. */
	private void assertUndoable(Command command, Supplier<Object> value) {
		Object before = value.get();
		stack.execute(command);
		Object after = value.get();
		// Guards against a command that does nothing, for which the undo and redo checks below
		// would pass trivially.
		assertNotEquals(before, after);
		stack.undo();
		assertEquals(before, value.get());
		stack.redo();
		assertEquals(after, value.get());
		// A second undo after the redo checks that the command can be undone again, not only once.
		stack.undo();
		assertEquals(before, value.get());
	}

	private static FontData font() {
		return new FontData("Serif", 13, SWT.BOLD);
	}

	@Test
	void instrument() {
		// Four pitches give a string count that differs from the board's, and the string count is
		// the value checked.
		assertUndoable(new SetInstrumentCommand(board, Fretboards.instrument(new Tuning("Bass", 43, 38, 33, 28)), false),
				() -> board.getTuning().getStringCount());
	}

	@Test
	void tuning() {
		// Reads the pitch of string 5 at fret 0, a value the new tuning changes, as assertUndoable
		// requires.
		assertUndoable(new SetTuningCommand(board, new Tuning("Drop D", 64, 59, 55, 50, 45, 38)),
				() -> board.getTuning().getPitch(5, 0));
	}

	@Test
	void stringGauge() {
		assertUndoable(new StringGaugeCommand(board, StringGauge.GRADUATED), board::getStringGauge);
	}

	@Test
	void fretCount() {
		// Adding 7 ensures the new count differs from the current one.
		assertUndoable(new SetFretCountCommand(board, board.getFretCount() + 7), board::getFretCount);
	}

	@Test
	void startingFret() {
		assertUndoable(new StartingFretCommand(board, 5), board::getFret);
	}

	@Test
	void handedness() {
		// Negating the current flag always yields a different value; the other boolean tests use
		// the same approach.
		assertUndoable(new SetHandednessCommand(board, !board.isLeftHanded()), board::isLeftHanded);
	}

	@Test
	void flipped() {
		assertUndoable(new SetFlippedCommand(board, !board.isFlipped()), board::isFlipped);
	}

	@Test
	void keySignature() {
		assertUndoable(new KeySignatureCommand(board, ArrowEnd.SOURCE), board::getKeySignature);
	}

	@Test
	void dotLabels() {
		assertUndoable(new DotLabelsCommand(board, ConstraintModel.FINGERING), board::getDotLabels);
	}

	@Test
	void legendLabels() {
		// With MODE_NAMES the command sets the name legend, which is read through getNameLabels.
		assertUndoable(new LegendLabelsCommand(board, ConstraintModel.NOTE, LegendLabelsCommand.MODE_NAMES), board::getNameLabels);
	}

	@Test
	void legendFont() {
		assertUndoable(new LegendFontCommand(board, font()), board::getLegendFont);
	}

	@Test
	void fretNumbersMode() {
		assertUndoable(new ChangeOptionCommand(board, DisplayMode.ALL), board::getDisplayMode);
	}

	@Test
	void fretNumbersAlignment() {
		assertUndoable(new ChangeSettingCommand(board, RulerAlignment.BY_FRETWIRE), board::getRulerAlignment);
	}

	@Test
	void fretNumbersRoman() {
		assertUndoable(new RomanNumeralFretNumbersCommand(board, !board.isRomanNumeralFretNumbers()), board::isRomanNumeralFretNumbers);
	}

	@Test
	void fretNumbersFr() {
		assertUndoable(new ShowFrByFretNumbersCommand(board, !board.isShowFrByFretNumbers()), board::isShowFrByFretNumbers);
	}

	@Test
	void fretNumbersAtChosenFrets() {
		assertUndoable(new SpecificFretNumbersPositioningCommand(board, new Integer[] { 3, 5, 7 }),
				() -> Arrays.toString(board.getSpecificFretNumbers()));
	}

	@Test
	void fretNumbersFont() {
		assertUndoable(new NoteMarkerRulerFontCommand(board, font()), board::getNoteMarkerRulerFont);
	}

	@Test
	void fretWire() {
		assertUndoable(new FretWireCommand(board, FretWire.THICK), board::getFretWire);
	}

	@Test
	void roundedFretWires() {
		assertUndoable(new RoundedFretwiresCommand(board, !board.isRounded()), board::isRounded);
	}

	@Test
	void markersByFretWires() {
		assertUndoable(new PlaceNoteMarkersByFretWiresCommand(board, !board.isNoteMarkersPlacedByFretWires()),
				board::isNoteMarkersPlacedByFretWires);
	}

	@Test
	void edges() {
		assertUndoable(new ShowEdgesCommand(board, !board.isEdgesShown()), board::isEdgesShown);
	}

	@Test
	void inlayDotType() {
		assertUndoable(new SetFretMarkerDotTypeCommand(board, FretMarkerDotType.OVAL),
				() -> SetFretMarkerDotTypeCommand.readDotType(board));
	}

	@Test
	void inlayDotColour() {
		assertUndoable(new SetFretMarkerDotColourCommand(board, new RGB(200, 30, 30)), board::getFretMarkerDotColour);
	}

	@Test
	void inlayDotOutline() {
		assertUndoable(new FretMarkerDotOutlineCommand(board, !board.isFretMarkerDotOutline()), board::isFretMarkerDotOutline);
	}

	@Test
	void inlayDotOval() {
		assertUndoable(new FretMarkerDotStyleCommand(board, !board.isFretMarkerDotOval()), board::isFretMarkerDotOval);
	}

	@Test
	void muteAndOpenArea() {
		assertUndoable(new MuteAndOpenStringAreaVisibilityCommand(board, !board.isMuteAndOpenStringAreaShown()),
				board::isMuteAndOpenStringAreaShown);
	}

	@Test
	void muteAndOpenAreaFill() {
		assertUndoable(new SetFillMuteAndOpenStringAreaCommand(board, !board.isMuteAndOpenStringAreaFilled()),
				board::isMuteAndOpenStringAreaFilled);
	}

	@Test
	void openStringLabels() {
		assertUndoable(new NoteMarkerLabelsOnOpenStringsCommand(board, !board.isNoteMarkerLabelsOnOpenStringsShown()),
				board::isNoteMarkerLabelsOnOpenStringsShown);
	}

	@Test
	void titleVisibility() {
		assertUndoable(new TitleVisibilityCommand(board, !board.isTitleShown()), board::isTitleShown);
	}

	@Test
	void footerVisibility() {
		assertUndoable(new SetFooterVisibilityCommand(board, !board.isFooterVisible()), board::isFooterVisible);
	}

	@Test
	void tuningVisibility() {
		assertUndoable(new InstrumentTuningVisibilityCommand(board, !board.isInstrumentTuningShown()), board::isInstrumentTuningShown);
	}

	@Test
	void tuningFont() {
		assertUndoable(new InstrumentTuningFontCommand(board, font()), board::getInstrumentTuningFont);
	}

	@Test
	void fontSizeAdjustment() {
		assertUndoable(new SetFontSizeAdjustmentCommand(board, board.getFontSizeAdjustment() + 2), board::getFontSizeAdjustment);
	}

	@Test
	void useFontSizeAdjustment() {
		assertUndoable(new UseFontSizeAdjustmentCommand(board, !board.isFontSizeAdjustmentUsed()), board::isFontSizeAdjustmentUsed);
	}

	@Test
	void root() {
		Anchor marker = marker(2, 3);
		// The root command takes a ModelState built from the marker's layout data, and the
		// marker's own isRoot flag is the value checked.
		assertUndoable(new RootCommand(board, new ModelState(marker.getLayoutData())), marker::isRoot);
	}

	// --- branches

	@Test
	void startingFretAndFretCountFromFloatDropTheFraction() {
		// Float values drop their fraction: 3.7 gives starting fret 3, and 12.9 gives 12 frets.
		stack.execute(new StartingFretCommand(board, Float.valueOf(3.7f)));
		stack.execute(new SetFretCountCommand(board, Float.valueOf(12.9f)));
		assertEquals(3, board.getFret());
		assertEquals(12, board.getFretCount());
	}

	@Test
	void instrumentGoesBackToTheFirstFretOnlyWhenAsked() {
		stack.execute(new StartingFretCommand(board, 7));
		// With false the starting fret stays at 7; with true the same instrument puts it back to
		// 1.
		stack.execute(new SetInstrumentCommand(board, Fretboards.instrument(Tuning.STANDARD), false));
		assertEquals(7, board.getFret());
		stack.execute(new SetInstrumentCommand(board, Fretboards.instrument(Tuning.STANDARD), true));
		assertEquals(1, board.getFret());
	}

	@Test
	void hidingInlayDotsKeepsTheirShapeForUndo() {
		stack.execute(new SetFretMarkerDotTypeCommand(board, FretMarkerDotType.OVAL));
		// NONE hides the inlay dots, and undo brings back OVAL, so the earlier shape is kept while
		// the dots are hidden.
		stack.execute(new SetFretMarkerDotTypeCommand(board, FretMarkerDotType.NONE));
		assertFalse(board.isFretMarkerDotsShown());
		assertEquals(FretMarkerDotType.NONE, SetFretMarkerDotTypeCommand.readDotType(board));
		stack.undo();
		assertEquals(FretMarkerDotType.OVAL, SetFretMarkerDotTypeCommand.readDotType(board));
	}

	@Test
	void numberLegendLeavesTheNameLegend() {
		// Choosing intervals in numbers mode sets the number legend, and the name legend then
		// reads NONE.
		stack.execute(new LegendLabelsCommand(board, ConstraintModel.INTERVAL, LegendLabelsCommand.MODE_NUMBERS));
		assertEquals(ConstraintModel.INTERVAL, board.getNumberLabels());
		assertEquals(ConstraintModel.NONE, board.getNameLabels());
	}

	@Test
	void sameChosenFretsSetNothing() {
		board.setSpecificFretNumbers(new Integer[] { 3, 5 });
		List<String> changes = new ArrayList<>();
		// The listener is added after the direct set, so only events from the command would be
		// recorded; equal contents give none.
		board.addPropertyChangeListener(e -> changes.add(e.getPropertyName()));
		stack.execute(new SpecificFretNumbersPositioningCommand(board, new Integer[] { 3, 5 }));
		assertTrue(changes.isEmpty());
	}

	@Test
	void deletingTheFretboardKeepsItsConnectionsForUndo() {
		ChildListModel page = new ChildListModel();
		page.addChild(board);
		Anchor from = marker(0, 2);
		Anchor to = marker(5, 2);
		ConnectionModel barre = new ConnectionModel();
		barre.reconnect(from, to);
		// The barre links two markers on the board. The command removes the board from the page,
		// and undo must restore the board and leave the barre in both markers' connection lists.
		stack.execute(new SelectionSnapshotCommand(board));
		assertFalse(page.getChildren().contains(board));
		stack.undo();
		assertTrue(page.getChildren().contains(board));
		assertEquals(List.of(barre), from.getOutgoing());
		assertEquals(List.of(barre), to.getIncoming());
	}

	private Anchor marker(int string, int fret) {
		Anchor marker = new Anchor();
		marker.setPoint(new ConnectionModel2(string, fret));
		// Markers are added straight to the board, outside the stack, so no test undoes their
		// creation.
		board.addElement(marker);
		return marker;
	}
}
