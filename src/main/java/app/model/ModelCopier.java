/*
 * A copier makes each original's copy once, keyed by identity, and then finish recreates the
 * connections between copied nodes. Use one copier per operation: call copy for every element,
 * then call finish once. finish only sees elements copied before it.
 */
package app.model;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import app.editor.model.ConnectionModel;

/**
 * Copies model elements for paste, clone and duplicate. Connections are copied at finish, for
 * each connection whose source and target were both copied, joined to the copies.
 */
public class ModelCopier {
	/**
	 * Keyed by identity, so two equal but distinct originals each get their own copy.
	 */
	private final Map copies = new IdentityHashMap();

	private ModelCopier() {
	}

	public static ModelCopier create() {
		return new ModelCopier();
	}

	public static ModelCopier start() {
		return new ModelCopier();
	}

	/** A detached copy of the element; copying the same element again gives the same copy. */
	public <T extends ModelElement> T copy(T element) {
		Object copy = copies.get(element);
		if (copy == null) {
			copy = element.copyElement();
			copies.put(element, copy);
		}
		return (T) copy;
	}

	/** Copies the connections between copied elements and returns what was copied. */
	public CopyResult finish() {
		Map connections = new LinkedHashMap();
		// Only CompoundRequest originals carry source connections. Each outgoing connection whose
		// target was also copied is cloned and rejoined between the two copies. A connection to an
		// uncopied target is dropped, so copying one end of a link leaves no dangling connection.
		for (Iterator i = copies.keySet().iterator(); i.hasNext();) {
			Object original = i.next();
			if (!(original instanceof CompoundRequest))
				continue;
			for (Iterator c = ((CompoundRequest) original).getSourceConnections().iterator(); c.hasNext();) {
				ConnectionModel connection = (ConnectionModel) c.next();
				Object target = copies.get(connection.getTarget());
				// containsKey keeps a connection from being copied twice.
				if (target == null || connections.containsKey(connection))
					continue;
				ConnectionModel copy = (ConnectionModel) connection.copyElement();
				copy.reconnect((CompoundRequest) copies.get(original), (CompoundRequest) target);
				connections.put(connection, copy);
			}
		}
		// The copies map is taken as a new snapshot, so copy calls made after finish do not change
		// this result.
		return new CopyResult(new LinkedHashMap(copies), connections);
	}
}
