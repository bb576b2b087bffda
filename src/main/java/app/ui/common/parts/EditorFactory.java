/*
 * Builds the part for an edit context through the subclass's createEditor and, when the factory
 * was made with initialize set, lays out the parent right away so the new child gets its size.
 */
package app.ui.common.parts;

import app.editor.selection.EditContext;

import org.eclipse.swt.widgets.Composite;

/**
 * Makes the control shown for an edit context.
 */
public abstract class EditorFactory {

	/** Whether a made part is laid out at once. */
	private final boolean initialize;

	public EditorFactory(final boolean initialize) {
		this.initialize = initialize;
	}

	/** The part for the given context, in the given parent. */
	public ContextPart create(final Composite parent, final EditContext context) {
		final ContextPart part = createEditor(parent, context);
		// Laying out the parent is what sizes and places the freshly added part; with initialize
		// false that is left to the caller.
		if (initialize)
			parent.layout(true);
		return part;
	}

	protected abstract ContextPart createEditor(Composite parent, EditContext context);
}
