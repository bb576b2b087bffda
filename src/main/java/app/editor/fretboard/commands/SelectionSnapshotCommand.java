/*
 * Extends a delete command so that connections attached to the model's anchors follow it. Execute
 * records, for each anchor, its non-empty incoming and outgoing connection collections keyed by
 * the anchor, then runs redo. Redo runs the parent's redo and, if the command then reports itself
 * executed, applies every stored connection. Undo runs the parent's undo and, if it is no longer
 * executed, invalidates them, incoming before outgoing. The constructor also raises the shared
 * init count in StartingFretCommand, which the helper loops and LegendLabelsCommand read.
 */
package app.editor.fretboard.commands;

import app.editor.plugin.commands.CommandSettings;
import app.editor.commands.DeleteNeckSubpartAltCommand;
import app.editor.model.ConnectionModel;
import app.editor.model.ContainerModel2;
import app.editor.model.Anchor;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SelectionSnapshotCommand extends DeleteNeckSubpartAltCommand {

	/**
	 * Maps from anchor to its connection collection; raw types, so values are cast on use.
	 */
	private Map incomingConnections;
	private Map outgoingConnections;

	public SelectionSnapshotCommand(ContainerModel2 model) {
		super(model);
		int initCount = StartingFretCommand.getInitCount();
		incomingConnections = new HashMap();
		outgoingConnections = new HashMap();
		if (CommandSettings.isEnabled()) {
			// Pre-increment: a count of 0 is stored as 1, and each construction with settings
			// enabled adds one more.
			StartingFretCommand.setInitCount(++initCount);
		}
	}

	@Override
	public void execute() {
		Iterator iter = ((ContainerModel2) getModel()).getAnchors().iterator();
		while (iter.hasNext()) {
			Anchor item = (Anchor) iter.next();
			Collection incoming = item.getIncoming();
			// Empty collections are skipped, so every stored value was non-empty when captured.
			if (!incoming.isEmpty()) {
				incomingConnections.put(item, incoming);
			}
			Collection outgoing = item.getOutgoing();

			if (!outgoing.isEmpty()) {
				outgoingConnections.put(item, outgoing);
			}
		}

		// The snapshot is taken before redo so the maps are filled when redo walks them.
		redo();
	}

	@Override
	public void redo() {
		super.redo();
		// Checked after the parent's redo, so connections are applied only when the parent leaves
		// the command executed.
		if (isExecuted()) {
			Iterator iter = incomingConnections.values().iterator();
			while (iter.hasNext()) {
				applyAll(((Collection) iter.next()));
			}

			for (Iterator outgoingIter = outgoingConnections.values().iterator(); outgoingIter.hasNext();) {
				applyAll(((Collection) outgoingIter.next()));
			}
		}
	}

	@Override
	public void undo() {
		super.undo();
		// Connections are invalidated only once the parent reports the command as no longer
		// executed.
		if (!isExecuted()) {
			Iterator iter = incomingConnections.values().iterator();
			while (iter.hasNext()) {
				invalidateAll(((Collection) iter.next()));
			}

			// Outgoing connections are invalidated after the incoming ones.
			for (Iterator outgoingIter = outgoingConnections.values().iterator(); outgoingIter.hasNext();) {
				invalidateAll(((Collection) outgoingIter.next()));
			}
		}
	}

	private void invalidateAll(Collection connections) {
		int initCount = StartingFretCommand.getInitCount();
		Iterator iter = connections.iterator();
		// With a nonzero init count the first element is fetched without a hasNext check; after
		// that the loop runs on hasNext as usual.
		boolean unchecked = initCount != 0;
		while (unchecked || iter.hasNext()) {
			unchecked = false;
			((ConnectionModel) iter.next()).invalidate();
		}
	}

	private void applyAll(Collection connections) {
		int initCount = StartingFretCommand.getInitCount();
		Iterator iter = connections.iterator();
		// Same first-pass rule as invalidateAll, with apply in place of invalidate.
		boolean unchecked = initCount != 0;
		while (unchecked || iter.hasNext()) {
			unchecked = false;
			((ConnectionModel) iter.next()).apply();
		}
	}

}
