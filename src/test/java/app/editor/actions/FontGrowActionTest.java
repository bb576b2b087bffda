/*
 * Checks that the font grow and shrink actions change the edited font by one point through
 * commands on the editor's command stack. The session stores a single font size that its commands
 * set and undo. A proxied editor hands out the CommandHub and the CommandStack as adapters.
 */
package app.editor.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.ui.IWorkbenchPart;
import org.junit.jupiter.api.Test;

import app.edit.command.ClipboardContent;
import app.edit.command.CommandHub;
import app.edit.command.EditSession;
import app.edit.command.TextListener;
import app.editor.selection.EditContext;

class FontGrowActionTest {

	/** A text session whose font size is set by the commands it makes. */
	private static class Session implements EditSession {

		/**
		 * Every getValue returns this one value, whatever name is asked for.
		 */
		Object fontSize = Integer.valueOf(10);

		final List<String> asked = new ArrayList<>();

		@Override
		public Object getValue(String name) {
			asked.add(name);
			return fontSize;
		}

		@Override
		public Object getDefaultValue(String name) {
			// The default is the current value, and it is also logged in asked.
			return getValue(name);
		}

		@Override
		public Command createCommand(String name, Object value) {
			return new Command() {

				private Object before;

				@Override
				public void execute() {
					// The old size is stored at execute time, so undo puts back the size from just
					// before this command ran.
					before = fontSize;
					fontSize = value;
				}

				@Override
				public void undo() {
					fontSize = before;
				}
			};
		}

		@Override
		public void addListener(TextListener listener) {
		}

		@Override
		public void removeListener(TextListener listener) {
		}

		@Override
		public void apply() {
		}

		@Override
		public void revert() {
		}

		@Override
		public Command createNamedCommand(String mimetype) {
			return null;
		}

		@Override
		public Command createCommandFor(ClipboardContent clipboard) {
			return null;
		}

		@Override
		public EditContext getModel() {
			return null;
		}
	}

	@Test
	void growAndShrinkChangeTheEditedFontByOnePointOnTheCommandStack() {
		CommandHub hub = new CommandHub();
		Session session = new Session();
		hub.setSession(session);
		CommandStack stack = new CommandStack();
		// Calls without arguments return null; a call whose first argument is CommandHub.class or
		// CommandStack.class gets the hub or the stack.
		IWorkbenchPart editor = (IWorkbenchPart) Proxy.newProxyInstance(IWorkbenchPart.class.getClassLoader(),
				new Class[] { IWorkbenchPart.class },
				(proxy, method, args) -> args == null ? null
						: args[0] == CommandHub.class ? hub : args[0] == CommandStack.class ? stack : null);

		new FontGrowAction(editor).run();
		// Grow read 10 and set 11.
		assertEquals(11, session.fontSize);
		new FontShrinkAction(editor).run();
		new FontShrinkAction(editor).run();
		// Two shrinks take 11 to 10 and then to 9.
		assertEquals(9, session.fontSize);
		// Undo reverts only the last shrink, from 9 back to 10, so each action put its own command
		// on the stack.
		stack.undo();
		assertEquals(10, session.fontSize);
		// The first value the actions read is the one named FONT_SIZE.
		assertEquals(FontGrowAction.FONT_SIZE, session.asked.get(0));
	}
}
