package app.editor.directedit;

import app.ui.fonts.SetContributingCommand;
import app.ui.fonts.TargetCollectingCommand;

import java.util.EventObject;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.commands.CommandStackListener;
import org.eclipse.gef.commands.CompoundCommand;

/**
 * Listens to changes in the command stack, to determine which elements should be refreshed. 
 */
class UndoStateListener implements CommandStackListener {

	/** The main direct editor. */
	final DirectEditor editor;

	/**
	 * Creates a new undo listener.
	 * @param editor The parent editor.
	 */
	UndoStateListener(DirectEditor editor) { this.editor = editor; }

	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.CommandStackListener#commandStackChanged(java.util.EventObject)
	 */
	@Override
	public void commandStackChanged(EventObject e) {
		
		// Analyses the command.
		CommandStack stack = (CommandStack) e.getSource();
		
		// Collects the command's target.
		Command command = stack.getUndoCommand();
		Set<String> contributions = new LinkedHashSet<>();
		if(!collectCommandTargets(command, contributions)) {
			
			// Any change targets the entire control.
			DirectEditor.invalidate(editor, (String) null);
			
		} else {
			
			// Updates each element individually.
			Iterator<String> iter = contributions.iterator();
			while(iter.hasNext()) {
				String item = iter.next();
				DirectEditor.invalidate(editor, item);
			}
		}
		
		DirectEditor.applyInvalidations(editor);
	}

	/**
	 * Executes a breadth first search in the command, in order to retrieve data about the elements affected by the
	 * command.
	 * 
	 * @param root
	 *        The root of the command to inspect.
	 * @param contrib
	 *        The set in which to store the name of affected elements.
	 * @return <code>true</code> if information could be retrieved, or <code>false</code> otherwise.
	 */
	private boolean collectCommandTargets(Command root, Set<String> contrib) {
		boolean info = false;

		// --- Breadth first search ---

		// Iterates on the commands which this command is composed of.
		LinkedList<Command> commands = new LinkedList<>();
		if (root != null) {
			commands.add(root);
		}
		while (!commands.isEmpty()) {
			Command command = commands.removeFirst();
			
			// If the command is itself composed of other commands, goes inside.
			if(command instanceof CompoundCommand) {
				List<Command> children = ((CompoundCommand) command).getCommands();
				commands.addAll(children);
				continue;
			}
			
			// Collects the targets of the command.
			if(command instanceof TargetCollectingCommand) {
				info = true;
				((TargetCollectingCommand) command).collectTargets(contrib);
				continue;
			}

			// Lets the command add its affected elements.
			if (command instanceof SetContributingCommand) {
				info = true;
				((SetContributingCommand) command).contributeTargets(contrib);
				continue;
			}
		}

		return info;
	}
}
