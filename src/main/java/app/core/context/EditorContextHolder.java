/*
 * A process-wide holder for the source that the last copy offered and for the last clipboard
 * object.
 */
package app.core.context;

import java.util.Collections;
import java.util.List;

import app.core.data.source.ContributionSource;

/**
 * Holds what the editors share: the parts last copied and the text last copied.
 */
public class EditorContextHolder {

	/** The selection a paste works on: the parts of the active source. */
	public interface SelectionContext {
		List getSelectedObjects();
	}

	/**
	 * The single instance; getInstance and get both return it.
	 */
	private static final EditorContextHolder INSTANCE = new EditorContextHolder();

	/**
	 * Replaced by each copy; null until the first copy.
	 */
	private ContributionSource activeSource;

	private Object clipboard;

	public static EditorContextHolder getInstance() {
		return INSTANCE;
	}

	public static EditorContextHolder get() {
		return INSTANCE;
	}

	public ContributionSource getActiveSource() {
		return activeSource;
	}

	public void setActiveSource(ContributionSource source) {
		activeSource = source;
	}

	public SelectionContext getSelectionContext() {
		// The returned context reads activeSource on every call, so it follows later copies. With
		// no source it gives an empty list.
		return () -> activeSource == null ? Collections.emptyList() : activeSource.getParts();
	}

	public Object getClipboard() {
		return clipboard;
	}

	public void setClipboard(Object contents) {
		clipboard = contents;
	}
}
