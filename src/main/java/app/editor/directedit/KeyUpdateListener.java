/*
 * Reports the editor text to the edit session after each key release, while key presses are
 * ignored.
 */
package app.editor.directedit;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;

// passes the editor text to the session after each key release
class KeyUpdateListener implements KeyListener {

	final EditSession host;

	KeyUpdateListener(EditSession host) {
		this.host = host;
	}

	private void scheduleUpdate() {
		// asyncExec queues the read to run later on the UI thread, after this key handler has
		// returned.
		Display.getDefault().asyncExec(() -> {
			CellEditor editor = EditSession.getCellEditor(host);
			try {
				// By the time the runnable runs, the editor or its control may be gone; the update
				// is then dropped.
				if (editor == null || editor.getControl() == null || editor.getControl().isDisposed())
					return;
			} catch (RuntimeException ex) {
				throw ex;
			}
			org.eclipse.swt.widgets.Text text = (Text) editor.getControl();
			String textString = text.getText();
			// The session gets both the control and the text read from it at that moment.
			EditSession.textChanged(host, text, textString);
		});
	}

	public void keyPressed(KeyEvent event) {
		return;
	}

	public void keyReleased(KeyEvent event) {
		scheduleUpdate();
	}
} // end of key update listener
