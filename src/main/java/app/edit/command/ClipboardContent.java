/*
 * Offers a value that hasValue guards and consume takes; the default methods are aliases of
 * getValue, hasValue and consume.
 */
package app.edit.command;

import java.util.List;
import java.util.function.Function;

/**
 * A value offered to a paste that can be taken once.
 */
public interface ClipboardContent {
	Object getValue();

	boolean hasValue();

	void consume();

	default boolean isReady() {
		return hasValue();
	}

	default void commit() {
		consume();
	}

	default Object getBranch() {
		return getValue();
	}

	default Object getItems() {
		return getValue();
	}

	default Object getElements() {
		return getValue();
	}

	/** Content holding the mapped value; taking it takes this content too. */
	default ClipboardContent map(Function<List, ?> mapper) {
		// With no value, the result is an EmptyToken and the mapper never runs.
		if (!hasValue()) {
			return new EmptyToken();
		}
		// The value is cast to List, so a value of any other type throws ClassCastException.
		return new GuardedSource(mapper.apply((List) getValue()), this);
	}
}
