/*
 * A diagram editor that can be asked to select the given elements.
 */
package app.common;

import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * An editor of a diagram that can be told which elements to select.
 */
public interface DiagramSaveable {

	void applySelection(IStructuredSelection selection);
}
