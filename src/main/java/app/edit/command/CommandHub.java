package app.edit.command;

import app.editor.commands.ModelCommand2;
import app.core.editor.parts.NamedValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

import org.eclipse.gef.commands.Command;

public class CommandHub {
	public static final Object placeholderA;
	public static final Object placeholderB;
	public static final Object defaultValue;
	/** What a session answers while its text is being edited; sessions alone hand it out. */
	public static final Object ACTIVE_STATE = new Object();


	private Optional session = Optional.empty();

	private final List listeners;

	private final TextListener listener;
	private static int initState = 0;
	// Decodes the packed string table into the three values above
	static {
		setInitState(48);
		final String[] b = {"", "", ""};
		int f = 0;
		final String packed = "";
		final int packedLength = "".length();
		char chunkLength = '\u000b';
		int offset = -1;
		while (packedLength > 0) {
			offset++;
			final char[] m = packed.substring(offset, offset + chunkLength).toCharArray();
			int k = 0;
			do {
				final int a;
				switch (k % 7) {
				case 0:
					a = 57;
					break;
				case 1:
					a = 116;
					break;
				case 2:
					a = 47;
					break;
				case 3:
					a = 50;
					break;
				case 4:
					a = 76;
					break;
				case 5:
					a = 25;
					break;
				default:
					a = 62;
				}
				m[k] = (char) (m[k] ^ (102 ^ a));
				k++;
			}
			while (k < m.length);
			b[f++] = new String(m).intern();
			if ((offset += chunkLength) < packedLength) {
				chunkLength = packed.charAt(offset);
				continue;
			}
			break;
		}
		placeholderA = new NamedValue(b[2]);
		placeholderB = new NamedValue(b[0]);
		defaultValue = new NamedValue(b[1]);
	}
	public CommandHub() {
		final int state = checkInitState();
		listeners = new ArrayList();
		listener = new HubBridge(this);
		if (state != 0) {
			ModelCommand2.setEnabled(!ModelCommand2.canRun());
		}
	}
	
	public void addListener(final TextListener listener) {
		listeners.add(listener);
	}
	
	public Object getValue(final String name) {
		return session.map((Function<EditSession, Object>) editSession -> editSession.getValue(name)).orElse(defaultValue);
	}

	public Object getDefaultValue(final String name) {
		return session.map((Function<EditSession, Object>) editSession -> editSession.getDefaultValue(name)).orElse(defaultValue);
	}
	
	protected void fireChanged(final String text) {
		listeners.forEach((Consumer<TextListener>) listener -> listener.onText(text));
	}

	public void removeListener(final TextListener listener) {
		listeners.remove(listener);
	}
	
	public void apply() {
		session.ifPresent((Consumer<EditSession>) session -> session.apply());
	}

	public Command createNamedCommand(final String mimetype) {
		return (Command) session.map((Function<EditSession, Command>) session -> session.createNamedCommand(mimetype)).orElse(null);
	}

	public Command createCommandFor(final ClipboardContent clipboard) {
		return (Command) session.map((Function<EditSession, Command>) session -> session.createCommandFor(clipboard)).orElse(null);
	}
	
	public void revert() {
		session.ifPresent((Consumer<EditSession>) session -> session.revert());
	}
	
	public void setSession(final EditSession session) {
		final Optional newSession = Optional.ofNullable(session);
		if (!this.session.equals(newSession)) {
			this.session.ifPresent((Consumer<EditSession>) s -> s.removeListener(listener));
			this.session = newSession;
			this.session.ifPresent((Consumer<EditSession>) s -> s.addListener(listener));
			fireChanged(null);
		}
	}
	
	public Optional<EditSession> getSession() {
		return session;
	}
	
	public Optional createLabeledCommand(final String name, final Object value, final String label) {
		return session.map((Function<EditSession, Command>) session -> session.createCommand(name, value)).map((Function<Command, Command>) command -> setLabel(command, label));
	}

	private static Command setLabel(final Command command, final String label) {
		if (label != null) {
			command.setLabel(label);
		}
		return command;
	}

	public static void setInitState(final int initState) {
		CommandHub.initState = initState;
	}

	public static int getInitState() {
		return initState;
	}

	public static int checkInitState() {
		if (getInitState() == 0) {
			return 22;
		}
		return 0;
	}
	
}
