/*
 * Edit command that does nothing, reports itself empty and has no positions; ContainerRange
 * overrides the start.
 */
package app.clipboard.paste;

import app.core.model.TextPosition;

class EmptyRange extends EditCommand {
	@Override
	public void apply() {
	}

	@Override
	public boolean isEmpty() {
		return true;
	}

	@Override
	public TextPosition getStartPosition() {
		return null;
	}

	@Override
	public TextPosition getEndPosition() {
		return null;
	}

	@Override
	public void revert() {
	}
}
