/*
 * Check-box action whose checked state is read straight from the viewer's snap-to-grid enabled
 * property rather than stored; run writes the negation back to the viewer.
 */
package app.editor.actions;

import app.editor.grid.ZoomableViewer;

import org.eclipse.gef.SnapToGrid;
import org.eclipse.jface.action.Action;

/**
 * Toggles whether the elements of the viewer snap to its grid, leaving the grid's visibility alone.
 */
public class MultipleElementAlignAction extends Action {

	public static final String ID = MultipleElementAlignAction.class.getName();

	private final ZoomableViewer viewer;

	public MultipleElementAlignAction(ZoomableViewer viewer) {
		super(null, AS_CHECK_BOX);
		this.viewer = viewer;
		setId(ID);
		// Syncs the action's stored state with the viewer once; later reads go through the
		// overridden isChecked.
		setChecked(isChecked());
	}

	@Override
	public boolean isChecked() {
		Boolean enabled = (Boolean) viewer.getProperty(SnapToGrid.PROPERTY_GRID_ENABLED);
		// An unset property counts as off.
		return enabled != null && enabled.booleanValue();
	}

	@Override
	public void run() {
		viewer.setProperty(SnapToGrid.PROPERTY_GRID_ENABLED, Boolean.valueOf(!isChecked()));
	}
}
