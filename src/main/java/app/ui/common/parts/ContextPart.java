/*
 * A base SWT composite that keeps the edit context it was made for and builds its own content
 * once, while it is being constructed.
 */
package app.ui.common.parts;

import app.editor.selection.EditContext;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * A control shown for an edit context; subclasses build their content in {@link #init()}.
 */
public abstract class ContextPart extends Composite {

	private final EditContext context;

	public ContextPart(final Composite parent, final EditContext context) {
		super(parent, SWT.NONE);
		this.context = context;
		// This runs before any subclass constructor body, so subclass fields assigned there are
		// still unset inside init(); the context is already stored, so init() can call
		// getContext().
		init();
	}

	public EditContext getContext() {
		return context;
	}

	/** Builds the content of the part. */
	protected abstract void init();
}
