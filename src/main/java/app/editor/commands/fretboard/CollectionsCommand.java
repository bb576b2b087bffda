/*
 * Records the figures of each connection in a graph model and applies or reverts them as the
 * command is redone or undone. execute takes the snapshot into two maps keyed by connection and
 * then runs redo, so the first application follows the same path as every later redo. redo and
 * undo call the superclass first and touch the figures only when isApplied then reports the
 * matching state.
 */
package app.editor.commands.fretboard;

import app.core.editor.commands.ModelCommand;
import app.core.model.ConnectionModel2;
import app.core.model.GraphModel;
import app.core.model.LineStyledFigure;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Fretboard collections changed command.
 */
public class CollectionsCommand extends ModelCommand {
	private Map primaryByItem = new HashMap();
	private Map secondaryByItem = new HashMap();

	/**
	 * Create a new fretboard collections command.
	 *
	 * @param model graph model whose figure has changed
	 */
	public CollectionsCommand(final GraphModel model) {
		super(model);
	}

	@Override public void execute() {
		// record the non-empty figure collections of every connection
		Iterator connections = ((GraphModel)getModel()).getConnections().iterator();
		while (connections.hasNext()) {
			ConnectionModel2 connection = (ConnectionModel2)connections.next();

			Collection primaries = connection.getPrimaryFigures();
			// Connections with an empty collection get no entry, so redo and undo never visit
			// them.
			if (!primaries.isEmpty()) primaryByItem.put(connection, primaries);

			Collection secondaries = connection.getSecondaryFigures();
			if (!secondaries.isEmpty()) secondaryByItem.put(connection, secondaries);
		}
		// Delegating here means a redo check that fails also skips the first application.
		redo();
	}

	@Override public void redo() {
		super.redo();
		if (isApplied()) {
			Iterator primaries = primaryByItem.values().iterator();
			while (primaries.hasNext()) {
				applyEach((Collection)primaries.next());
			}
			Iterator secondaries = secondaryByItem.values().iterator();
			while (secondaries.hasNext()) {
				applyEach((Collection)secondaries.next());
			}
		}
	}

	@Override public void undo() {
		super.undo();
		// Figures are reverted only once the superclass reports the command as no longer applied.
		if (!isApplied()) {
			Iterator primaries = primaryByItem.values().iterator();
			while (primaries.hasNext()) {
				revertEach((Collection)primaries.next());
			}
			Iterator secondaries = secondaryByItem.values().iterator();
			while (secondaries.hasNext()) {
				revertEach((Collection)secondaries.next());
			}
		}
	}

	/**
	 * Each element is cast to LineStyledFigure, so any other element type fails with a
	 * ClassCastException.
	 */
	private void revertEach(final Collection collection) {
		Iterator figures = collection.iterator();
		while (figures.hasNext()) {
			((LineStyledFigure)figures.next()).revert();
		}
	}

	private void applyEach(final Collection collection) {
		Iterator figures = collection.iterator();
		while (figures.hasNext()) {
			((LineStyledFigure)figures.next()).apply();
		}
	}
}
