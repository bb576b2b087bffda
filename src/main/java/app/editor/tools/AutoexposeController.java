/*
 * Drives GEF autoexpose for a tool during a drag. beginAutoexpose looks up the autoexpose helper
 * under the current location, and AutoexposeTask runs then step it again and again on the SWT
 * display thread. Subclasses supply the pointer location and the work to redo after each step. The
 * helper field is the shared state: clearing it through endAutoexpose stops the loop, because a
 * queued task does nothing once it finds no helper.
 */
package app.editor.tools;

import java.util.Collections;
import java.util.Optional;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.AutoexposeHelper;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.swt.widgets.Display;

public abstract class AutoexposeController {

	private AutoexposeHelper autoexposeHelper;
	private static String[] stringTable;

	static {
		if (getStringTable() != null) {
			setStringTable(new String[3]);
		}
	}
	
	/**
	 * Returns at once while a helper is already active, so repeated drag events never start a
	 * second stepping loop.
	 */
	public void beginAutoexpose(EditPartViewer viewer) {
		if (autoexposeHelper != null) {
			return;
		}
		
		final AutoexposeHelper.Search search = new AutoexposeHelper.Search(getLocation());
		viewer.findObjectAtExcluding(getLocation(), Collections.EMPTY_LIST, search);
		setHelper(search.result);
	}
	
	public void endAutoexpose() {
		setHelper(null);
	}
	
	protected abstract void onStep();
	
	protected abstract Point getLocation();
	
	protected void onAutoexposeEnd() {}
	
	private void setHelper(AutoexposeHelper helper) {
		autoexposeHelper = helper;
		
		Optional.ofNullable(autoexposeHelper)
				.ifPresent(h -> {
					Display.getCurrent().asyncExec(new AutoexposeTask(this));
					onAutoexposeEnd();
				});
	}
	
	private void stepHelper(AutoexposeHelper helper) {
		String[] table = getStringTable();
		if (helper == null) {
			return;
		}
		
		if (helper.step(getLocation())) {
			onStep();
			Display.getCurrent().asyncExec(new AutoexposeTask(this));
			if (table == null) {
				return;
			}
		}
		setHelper(null);
	}
	
	static AutoexposeHelper getHelper(AutoexposeController controller) {
		return controller.autoexposeHelper;
	}
	
	static void runHelper(AutoexposeController controller, AutoexposeHelper helper) {
		controller.stepHelper(helper);
	}

	public static void setStringTable(String[] stringTable) {
		AutoexposeController.stringTable = stringTable;
	}

	public static String[] getStringTable() {
		return stringTable;
	}
}
