/*
 * Publishes one boolean workbench source variable so that workbench expressions can react when it
 * changes. The variable's name is the class name plus ".active".
 */
package app.editor.tools;

import java.util.Collections;
import java.util.Map;

import org.eclipse.ui.AbstractSourceProvider;
import org.eclipse.ui.ISources;

/**
 * Tells the workbench's expressions whether the diagram editor is the active part.
 */
public class ActivationSourceProvider extends AbstractSourceProvider {

	/** The variable this provider gives. */
	public static final String ACTIVE = ActivationSourceProvider.class.getName() + ".active";

	private boolean active;

	public void setActive(final boolean active) {
		// Firing only on a real change keeps repeated calls with the same value from making the
		// workbench re-evaluate its expressions.
		if (this.active == active)
			return;
		this.active = active;
		fireSourceChanged(ISources.WORKBENCH, ACTIVE, Boolean.valueOf(active));
	}

	public Map getCurrentState() {
		// The map always holds exactly the one ACTIVE entry, which is false until setActive(true)
		// is called.
		return Collections.singletonMap(ACTIVE, Boolean.valueOf(active));
	}

	public String[] getProvidedSourceNames() {
		return new String[] { ACTIVE };
	}

	public void dispose() {
	}
}
