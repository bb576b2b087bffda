/*
 * Checks, once per command, whether moved connection parts now sit under a different root than the
 * one recorded for them. If any do, the user is asked, and a yes adds one ChangeDotRootCommand per
 * affected part to the shared compound command. A ReorderCommand is added after them. The compound
 * and the list of added commands are exposed through static accessors so that ReorderCommand can
 * reorder them.
 */
package app.editor.connection;

import app.plugin.EditorMessages;
import app.editor.commands.marker.ChangeDotRootCommand;
import app.editor.model.Anchor;
import app.core.model.ConnectionModel2;
import app.model.ModelException;
import app.model.ModelState;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.PlatformUI;

/**
 * Asks once whether moved root notes should update their roots and, if so,
 * adds the root change commands to the compound command.
 */
class NoteMoveCommand extends Command {

	/**
	 * Each value is a List of ConnectionPart; the keys are not read here.
	 */
	private final Map groups;
	/**
	 * Maps each ConnectionPart to the ConnectionModel2 root it was expected to have.
	 */
	private final Map rootsByPart;
	private final CompoundCommand compound;
	/**
	 * Set at the end of the first execute. This keeps a later execute, such as redo, from asking
	 * again or adding commands twice.
	 */
	private boolean changed;
	final private List movedCommands;

	public NoteMoveCommand(final Map groups, final Map rootsByPart,
			final CompoundCommand compound) {
		this.groups = groups;
		this.rootsByPart = rootsByPart;
		this.compound = compound;
		movedCommands = new ArrayList();
	}

	/**
	 * Returns TRUE when the anchor's parent state and the resolved root state are the same object,
	 * and FALSE when they differ. A ModelException yields null.
	 */
	private Boolean isSameParent(final Anchor next, final ConnectionModel2 root) {
		try {
			final ModelState rootState = next.getParent().getState();
			final ModelState nextRootState = next.getDocument().resolve(root).getState();
			return rootState == nextRootState ? true : false;
		} catch (final ModelException e) {
			/* ignore */
		}
		return null;
	}

	@Override
	public void execute() {
		final String marker = SelectionUtil.getMarker();
		// The singular wording is used only when there is exactly one group.
		final String title = groups.size() == 1 ? EditorMessages.DotEditPart_dialogRootNoteMovedTitle : EditorMessages.DotEditPart_dialogRootNotesMovedTitle;
		final String question = groups.size() == 1 ? EditorMessages.DotEditPart_dialogRootNoteMovedUpdateRootQuestion
				: EditorMessages.DotEditPart_dialogRootNotesMovedUpdateRootsQuestion;
		final Set affectedParts = new HashSet();
		boolean different = false;
		// with a marker set, each loop takes its first element without checking
		boolean checkGroup = marker == null;
		for (final Iterator i = groups.values().iterator(); !checkGroup
				|| i.hasNext(); checkGroup = true) {
			boolean checkPart = marker == null;
			for (final Iterator j = ((List) i.next()).iterator(); !checkPart
					|| j.hasNext(); checkPart = true) {
				final ConnectionPart next = (ConnectionPart) j.next();
				final ConnectionModel2 root = (ConnectionModel2) rootsByPart.get(next);
				final Boolean isSameParent = isSameParent(next.getLinkData(),
						root);
				// Comparing against Boolean.FALSE means a null result from a ModelException never
				// marks a part as affected.
				if (Boolean.FALSE.equals(isSameParent)) {
					different = true;
					affectedParts.add(next);
				}
			}
		}
		if (marker != null) {
			// with a marker set, this command itself is taken as the next group
			((List) this).iterator();
		}
		// The dialog is reached only on the first run with no marker and at least one differing
		// part, because the && short-circuits.
		if (marker == null && !changed && different
				&& MessageDialog.openQuestion(PlatformUI.getWorkbench()
						.getActiveWorkbenchWindow().getShell(), title,
						question)) {
			affectedParts.forEach((Consumer<ConnectionPart>) part -> {
				final ChangeDotRootCommand cmd = new ChangeDotRootCommand(
						part.getLinkData(), true,
						(ConnectionModel2) rootsByPart.get(part));
				movedCommands.add(cmd);
				compound.add(cmd);
			});
			// Added after the root change commands, so its reordering covers all of them.
			final ReorderCommand cmd = new ReorderCommand(this);
			compound.add(cmd);
		}
		// Set even when the user declines, so the question is asked only once.
		changed = true;
	}

	static CompoundCommand getCompound(final NoteMoveCommand command) {
		return command.compound;
	}

	static List getMovedCommands(final NoteMoveCommand command) {
		return command.movedCommands;
	}

}
