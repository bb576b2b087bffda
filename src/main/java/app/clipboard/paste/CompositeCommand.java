package app.clipboard.paste;

import java.util.Collection;
import java.util.stream.Stream;

import org.eclipse.gef.commands.Command;

/**
 * Runs a fixed list of edit commands as one command. Execute and redo apply
 * them in order, undo reverts them in reverse order. The command is not
 * executable if the list is empty or if any element is null or not executable.
 */
public class CompositeCommand extends Command {
	private final EditCommand[] commands;

	/**
	 * Creates a new composite command.
	 * 
	 * @param cmds are commands to be composed; the array is copied.
	 */
	public CompositeCommand(String label, EditCommand[] cmds) {
		super(label);
		commands = cmds.clone();
	}

	@Override
	public boolean canExecute() {
		if (commands.length == 0)
			return false;
		for (int i = 0; i < commands.length; i++) {
			EditCommand c = commands[i];
			if (c == null || !c.canExecute())
				return false;
		}
		return true;
	}

	public void execute() {
		for (EditCommand c : commands) {
			c.apply();
		}
	}

	@Override
	public void redo() {
		for (EditCommand c : commands) {
			c.apply();
		}
	}

	@Override
	public void undo() {
		for (int i = commands.length - 1; i >= 0; i--) {
			commands[i].revert();
		}
	}

	/**
	 * Lets {@link NameProvider} collect from the commands into the passed collection.
	 */
	public void collectInto(Collection container) {
		NameProvider.collectNames(Stream.of(commands), container);
	}
}
