package app.editor.figure;

import app.editor.selection.EditContext;
import app.ui.common.parts.ContextPart;

import org.eclipse.swt.widgets.Composite;

/**
 * A {@code ContextPart} on a parent Composite, holding a reference to its owner.
 */

class CompositeLayer extends ContextPart {
	/**
	 * The owner of this layer.
	 */

	final CanvasEditorFactory owner;
	
	/**
	 * Constructor specifying the owner, the parent Composite and {@code EditContext} for this CompositeLayer.
	 * @param owner
	 * @param parent
	 * @param context
	 */
	
	CompositeLayer(CanvasEditorFactory owner, Composite parent, EditContext context) {
		super(parent, context);
		// Set once here and never reassigned.
		this.owner = owner;
	}

	/**
	 * Overridden as a no-op, so this layer adds nothing of its own when initialized.
	 */
	@Override
	protected void init() {
		// Nothing here
	}
}
