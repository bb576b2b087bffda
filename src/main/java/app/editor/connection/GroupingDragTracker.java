/*
 * Extends the multi-part drag so that, at drop, connection parts inside a container are grouped by
 * that container and a NoteMoveCommand is appended to the drag's command before the inherited drop
 * runs. That command receives the groups, each grouped part's containment root, and the compound
 * command that holds it.
 */
package app.editor.connection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.CompoundCommand;

import app.editor.model.ContainerModel;

class GroupingDragTracker  extends MultiDragTracker
{
	final ConnectionPart host;
	
	GroupingDragTracker(ConnectionPart host, AutoexposeSource owner)
	{
		super(owner);
		this.host = host;
	}
	
	@Override
	public void performDrag()
	{
		List<EditPart> notes = new ArrayList<>();
		for (Object part: getOperationSet())
		{
			notes.add((EditPart) part);
		}
		
		// Maps each container to the connection parts it holds, in operation-set order; parts
		// without a container, and parts that are not ConnectionParts, are left out of both maps.
		Map<ContainerModel, List<ConnectionPart>> groups = new HashMap<>();
		Map roots = new HashMap<>();
		for (EditPart part : notes) {
			if (part instanceof ConnectionPart) {
				ConnectionPart cp = (ConnectionPart) part;
				if (cp.getContainment().hasContainer())
				{
					ContainerModel cm = cp.getContainment().getContainer();
					List<ConnectionPart> list = groups.get(cm);
					if (list == null)
					{
						list = new ArrayList<>();
						groups.put(cm, list);
					}
					list.add(cp);
					// Keyed by the part itself, so each grouped part maps to the root of its own
					// containment.
					roots.put(cp, cp.getContainment().getRoot());
				}
			}
		}
		if (!groups.isEmpty())
		{
			CompoundCommand command;
			// An existing compound is reused; otherwise the current command is wrapped in a new
			// compound and installed as current, so the move command is added after it.
			if (getCurrentCommand() instanceof CompoundCommand)
			{
				command = (CompoundCommand) getCurrentCommand();
			}
			else
			{
				command = new CompoundCommand();
				command.add(getCurrentCommand());
				setCurrentCommand(command);
			}
			command.add(new NoteMoveCommand(groups, roots, command));
		}
		// Runs last, after the current command has been extended, so the inherited drop executes
		// the grouped moves together with the ordinary ones.
		super.performDrag();
	}
}
