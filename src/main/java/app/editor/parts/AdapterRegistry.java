/*
 * Single shared lookup object reached by getInstance or instance; it walks up the edit part tree
 * to the nearest Anchorable part. Its static getAdapter passes through to a part's own getAdapter.
 */
package app.editor.parts;

import app.editor.connection.Anchorable;

import java.util.Optional;

import org.eclipse.gef.EditPart;

/**
 * Finds the part another part stands for: the page part a part belongs to, or an adapter of a
 * given type.
 */
public final class AdapterRegistry {

	private static final AdapterRegistry INSTANCE = new AdapterRegistry();

	private AdapterRegistry() {
	}

	public static AdapterRegistry getInstance() {
		return INSTANCE;
	}

	public static AdapterRegistry instance() {
		return INSTANCE;
	}

	/** The part's adapter of the given type, or null. */
	public static Object getAdapter(final EditPart part, final Class type) {
		return part == null ? null : part.getAdapter(type);
	}

	/** The page part the given part is shown in. */
	public Optional<Anchorable> adapterFor(final EditPart part) {
		EditPart p = part;
		// Starts with the part itself, so an Anchorable part finds itself; past the root the
		// result is empty.
		while (p != null && !(p instanceof Anchorable))
			p = p.getParent();
		return Optional.ofNullable((Anchorable) p);
	}

	public Optional<Anchorable> findAdapter(final EditPart part) {
		return adapterFor(part);
	}
}
