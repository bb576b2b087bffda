/*
 * Structured selection of the given parts that also stores an EditContext for the text selection
 * they hold.
 */
package app.editor.selection;

import java.util.List;

import org.eclipse.jface.viewers.StructuredSelection;

/**
 * The selected parts, with the text selection they hold, if any.
 */
public class PartSelection extends StructuredSelection {

	private final EditContext range;

	public PartSelection(List parts, EditContext range) {
		super(parts);
		this.range = range;
	}
}
