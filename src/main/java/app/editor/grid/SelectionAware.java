package app.editor.grid;

import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * This interface defines a few simple methods used to control selection
 * in the editor
 *
 */
public interface SelectionAware {
	// establecemos la seleccion de modelos
	public void applySelection(IStructuredSelection selection);

	// limpiamos la seleccion
	public void clearSelection();
}
