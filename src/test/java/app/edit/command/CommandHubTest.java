/*
 * Checks that CommandHub relays text only from its current EditSession, leaves a replaced session,
 * and makes labelled commands only while a session is set.
 */
package app.edit.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.gef.commands.Command;
import org.junit.jupiter.api.Test;

class CommandHubTest {

	/** A text editing session that keeps its listeners and makes labelled-less commands. */
	private static EditSession session(List<TextListener> listeners) {
		// addListener and removeListener go to the given list, getValue echoes its key,
		// createCommand returns an unlabelled Command, and anything else returns null. equals must
		// answer, since a proxy method returning boolean cannot return null.
		return (EditSession) Proxy.newProxyInstance(EditSession.class.getClassLoader(), new Class[] { EditSession.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "addListener":
						return listeners.add((TextListener) args[0]);
					case "removeListener":
						return listeners.remove(args[0]);
					case "equals":
						return proxy == args[0];
					case "getValue":
						return args[0];
					case "createCommand":
						return new Command() {
						};
					default:
						return null;
					}
				});
	}

	@Test
	void hubRelaysTheTextOfItsCurrentSessionOnly() {
		CommandHub hub = new CommandHub();
		List<String> texts = new ArrayList<>();
		hub.addListener(texts::add);
		List<TextListener> first = new ArrayList<>();
		List<TextListener> second = new ArrayList<>();

		hub.setSession(session(first));
		first.forEach(l -> l.onText("C"));
		hub.setSession(session(second));

		// A null is recorded on each session change, with the C relayed between them.
		assertEquals(Arrays.asList(null, "C", null), texts);
		// The hub took its listener back from the replaced session.
		assertEquals(0, first.size());
		assertEquals("Bold", ((Command) hub.createLabeledCommand("bold", Boolean.TRUE, "Bold").get()).getLabel());
	}

	@Test
	void withoutSessionNothingIsMade() {
		CommandHub hub = new CommandHub();

		assertFalse(hub.createLabeledCommand("bold", Boolean.TRUE, "Bold").isPresent());
		assertEquals(CommandHub.defaultValue, hub.getValue("bold"));
	}

	@Test
	void hubAnswersTheCurrentValueFromTheSessionsCurrentValue() {
		CommandHub hub = new CommandHub();
		hub.setSession(session(new ArrayList<>()));

		// The value comes from the session, which echoes the key, while the default is still
		// CommandHub.defaultValue.
		assertEquals("bold", hub.getValue("bold"));
		assertEquals(CommandHub.defaultValue, hub.getDefaultValue("bold"));
	}
}
