/*
 * Base of every edit step, built as three chains of default methods, so that overriding the lowest
 * method of a chain changes every level above it. prepare runs start, which runs apply; close runs
 * stop, which runs revert. canExecute asks isExecutable, then isDone, then isReady. The position
 * queries all end in getStartPosition or getEndPosition.
 */
package app.clipboard.paste;

import app.core.model.TextPosition;
import app.model.Edge;

/**
 * One step of a text edit. A step either changes the text (apply, revert) or links and unlinks nodes
 * (start, stop); an edit as a whole is prepared and closed. Each level runs the one below it by default:
 * prepare starts, start applies; close stops, stop reverts.
 */
public abstract class EditCommand {

	/**
	 * Guards of {@link SequenceDiff}'s flattened control flow: {@link #nextFlag()} is never zero,
	 * {@link #currentFlag()} always is.
	 */
	public static int nextFlag() {
		return 1;
	}

	public static int currentFlag() {
		return 0;
	}

	/**
	 * @return a step that unlinks the node from its container while running, without walking up first
	 */
	public static EditCommand wrapEdge(Edge edge) {
		return PositionedLink.of(edge);
	}

	public void apply() {
	}

	public void revert() {
	}

	public void start() {
		apply();
	}

	public void stop() {
		revert();
	}

	public void prepare() {
		// A subclass that overrides prepare or start breaks the chain, and apply then no longer
		// runs from prepare unless the override calls it.
		start();
	}

	public void close() {
		stop();
	}

	/**
	 * Called once after the edit that holds this step has first run.
	 */
	public void runAsync() {
	}

	public void dispose() {
	}

	public boolean isReady() {
		// Because this defaults to true, a plain step can always execute unless some level of the
		// chain is overridden.
		return true;
	}

	public boolean isDone() {
		return isReady();
	}

	public boolean isExecutable() {
		return isDone();
	}

	public boolean canExecute() {
		return isExecutable();
	}

	/**
	 * @return true when the step leaves no text of its own behind
	 */
	public boolean isEmpty() {
		return false;
	}

	public TextPosition getStartPosition() {
		// Both positions default to null, which makes getCurrentState null too, so
		// CompoundEditCommand.applyNew skips such steps.
		return null;
	}

	public TextPosition getEndPosition() {
		return null;
	}

	/**
	 * @return where the caret stands once the step has run
	 */
	public TextPosition getStart() {
		return getEndPosition();
	}

	/**
	 * @return where the step began, before it ran
	 */
	public TextPosition getRange() {
		return getStartPosition();
	}

	public TextPosition getCurrentState() {
		// getCurrentState goes through getStart to reach getEndPosition, and getOriginalState goes
		// through getRange to reach getStartPosition.
		return getStart();
	}

	public TextPosition getOriginalState() {
		return getRange();
	}

	public TextPosition firstChild() {
		return getStartPosition();
	}

	public TextPosition secondChild() {
		return getEndPosition();
	}
}
