/*
 * Supplies editors for a PrintPanel: each request builds a CompositeLayer with this factory, whose
 * owner field holds that panel, and the given parent and context.
 */
package app.editor.figure;

import app.ui.common.parts.ContextPart;
import app.editor.selection.EditContext;
import app.ui.common.parts.EditorFactory;

import org.eclipse.swt.widgets.Composite;

class CanvasEditorFactory extends EditorFactory {
	final PrintPanel owner;

	CanvasEditorFactory(PrintPanel owner, boolean initialize) {
		super(initialize);
		this.owner = owner;
	}

	protected ContextPart createEditor(Composite parent, EditContext context) {
		return (new CompositeLayer(this, parent, context));
	}
}
