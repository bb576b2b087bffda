/*
 * Routes editing requests to at most one current CommandHandler, held as an Optional, and returns
 * fixed defaults when none is set. findValue and findAlternate fall back to keySecondary, and the
 * command factories fall back to null or an empty Optional. setHandler moves the dispatcher's
 * single internal listener from the old handler to the new one, then tells the dispatcher's own
 * listeners that something changed. Class loading builds the three marker keys and sets the static
 * state that initCode reads.
 */
package app.editor.commands;

import app.editor.core.EditorState;
import app.editor.directedit.ValueMarker;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.eclipse.gef.commands.Command;

@SuppressWarnings("all")
public class CommandDispatcher
{
    /**
     * Empty until setHandler is given a non-null handler, and never null itself.
     */
    private Optional current;
    /**
     * Internal listener that only the current handler holds, built once per dispatcher.
     */
    private final CommandListener listener;
    private final List listeners;

    /**
     * Marker keys created in the static block. keySecondary is the value returned by lookups when
     * no handler is set.
     */
    public static final Object keyPrimary;
    public static final Object keySecondary;
    public static final Object keyThird;

    public CommandDispatcher()
    {
        // initCode returns 0 whenever state is non-zero. The static block sets state to 126, so
        // EditorState is toggled only if state was set back to zero first.
        int code = initCode();
        this.current = Optional.empty();
        this.listeners = new ArrayList();
        this.listener = new DefaultHandler(this);
        if (code == 0)
            return;
        EditorState.set(!EditorState.isSet());
    }

    public void addListener(CommandListener listener)
    {
        this.listeners.add(listener);
    }

    /**
     * Delegates to the current handler. Without one it returns keySecondary rather than null, so
     * callers can compare against that marker.
     */
    public Object findValue(String name) {
        return this.current.map(handler -> ((CommandHandler) handler).findValue(name)).orElse(CommandDispatcher.keySecondary);
    }

    public Object findAlternate(String name)
    {
        return this.current.map(handler -> ((CommandHandler) handler).findAlternate(name)).orElse(CommandDispatcher.keySecondary);
    }

    /**
     * Listeners run in the order they were added. A listener added twice is called twice.
     */
    protected void notifyListeners(String name)
    {
        this.listeners.forEach(listener -> ((CommandListener) listener).onChanged(name));
    }

    public void removeListener(CommandListener listener)
    {
        // List.remove drops only the first matching entry, so a listener added twice stays
        // registered once.
        this.listeners.remove(listener);
    }

    public void activate() {
        this.current.ifPresent(handler -> ((CommandHandler) handler).activate());
    }

    public Command createCommand(String name) {
        return (Command) this.current.map(handler -> ((CommandHandler) handler).createCommand(name)).orElse(null);
    }

    public Command createCommandFor(ValueSource source) {
        return (Command) this.current.map(handler -> ((CommandHandler) handler).createCommandFor(source)).orElse(null);
    }

    public void deactivate() {
        this.current.ifPresent(handler -> ((CommandHandler) handler).deactivate());
    }

    public void setHandler(CommandHandler handler) {
        Optional next = Optional.ofNullable(handler);
        // Optional.equals compares the handlers with equals, so setting the same handler again
        // does nothing and sends no notification.
        if (!this.current.equals(next)) {
            // Unhooking the old handler before hooking the new one keeps the internal listener
            // attached to at most one handler.
            this.current.ifPresent(old -> ((CommandHandler) old).removeListener(this.listener));
            this.current = next;
            this.current.ifPresent(added -> ((CommandHandler) added).addListener(this.listener));
            // A null name tells listeners that the whole handler changed, not one named value.
            this.notifyListeners((String) null);
        }
    }

    public Optional getCurrent()
    {
        return this.current;
    }

    public Optional createLabeledCommand(String name, Object value, String label) {
        // If there is no handler, or the handler returns null, the result is an empty Optional.
        // Otherwise the command may be relabelled.
        return this.current.map(handler -> ((CommandHandler) handler).createCommand(name, value)).map(command -> applyLabel((Command) command, label));
    }

    private static Command applyLabel(Command command, String label)
    {
        // A null label keeps whatever label the handler gave the command.
        if (label != null) command.setLabel(label);
        return command;
    }

    private static int state;

    static {
        // Each chunk of the packed string is XOR-ed with a seven-entry key cycle to fill the three
        // slots used for the marker keys below.
        String[] decoded = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\n';
        setState(126);
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 121;
                        break;
                    case 1:
                        key = 111;
                        break;
                    case 2:
                        key = 98;
                        break;
                    case 3:
                        key = 6;
                        break;
                    case 4:
                        key = 119;
                        break;
                    case 5:
                        key = 112;
                        break;
                    default:
                        key = 27;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (70 ^ key));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            // each further chunk is prefixed by its length
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            break;
        }
        // The second decoded entry becomes keySecondary, the fallback value used throughout the
        // dispatcher.
        keyPrimary = new ValueMarker(decoded[0]);
        keyThird = new ValueMarker(decoded[2]);
        keySecondary = new ValueMarker(decoded[1]);
    }

    public static void setState(int value) {
        CommandDispatcher.state = value;
    }
    public static int getState() {
        return CommandDispatcher.state;
    }
    public static int initCode() {
        // Returns 0 for any non-zero state and 22 only when state is zero.
        if (getState() != 0) return 0;
        return 22;
    }
}
