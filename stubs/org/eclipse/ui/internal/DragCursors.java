/*
 * Stand-in for org.eclipse.ui.internal.DragCursors.getCursor(int), which GEF 3.2's flyout palette calls while its
 * dock is dragged and the 4.34 workbench no longer holds. Shipped as a fragment of org.eclipse.ui.workbench.
 * Every drag kind gets the system's move cursor.
 */
package org.eclipse.ui.internal;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Display;

public final class DragCursors {

	private DragCursors() {
	}

	/**
	 * The kind argument is ignored here, whereas the workbench class gives each drag kind its own
	 * cursor.
	 */
	public static Cursor getCursor(int kind) {
		return Display.getCurrent().getSystemCursor(SWT.CURSOR_SIZEALL);
	}
}
