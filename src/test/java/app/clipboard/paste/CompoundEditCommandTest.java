/*
 * Checks how CompoundEditCommand gathers typing steps, and how EditCommand.wrapEdge unlinks a node
 * and restores it.
 */
package app.clipboard.paste;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import app.core.model.Branch;
import app.core.model.Group;
import app.editor.edit.command.TabInsertCommand;
import app.model.Path2;

class CompoundEditCommandTest {

	@Test
	void stepsTypedAfterTheEditRanRunOnceAndUndoWithTheRest() {
		Branch text = new Branch("ac");
		Path2 run = (Path2) ((Group) text.getChildren().get(0)).getChildren().get(0);
		CompoundEditCommand typing = new CompoundEditCommand("typing");
		// Inserting "b" at offset 1 of "ac" gives "abc".
		typing.applyStyle(new TabInsertCommand(run, "b", 1, false));

		typing.execute();
		assertEquals("abc", run.getText());
		// Once run, it has nothing pending; adding "!" at offset 3 makes it runnable again, and
		// execute runs only that step.
		assertFalse(typing.canExecute());
		typing.applyStyle(new TabInsertCommand(run, "!", 3, false));
		assertTrue(typing.canExecute());
		typing.execute();
		assertEquals("abc!", run.getText());
		// One undo takes back both steps, down to "ac".
		typing.undo();
		assertEquals("ac", run.getText());
		typing.redo();
		assertEquals("abc!", run.getText());
	}

	@Test
	void aLinkStepUnlinksTheNodeWhileRunningAndPutsItBackOnce() {
		Group line = (Group) new Branch("ab").getChildren().get(0);
		Path2 run = (Path2) line.getChildren().get(0);
		EditCommand step = EditCommand.wrapEdge(run);
		step.start();
		assertFalse(line.getChildren().contains(run));
		step.stop();
		// Stop puts the run back once: the line holds one child, not two.
		assertEquals(1, line.getChildren().size());
	}
}
