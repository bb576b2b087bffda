/*
 * Replaces the GEF print action's run with one that prints through GraphicalViewerPrintJob.
 */
package app.editor.actions;

import app.editor.figure.GraphicalViewerPrintJob;

import org.eclipse.gef.GraphicalViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.printing.PrintDialog;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.printing.PrinterData;
import org.eclipse.ui.IEditorPart;

/**
 * Prints the editor's diagram viewer through the program's print job.
 */
public class PrintAction extends org.eclipse.gef.ui.actions.PrintAction {

	public PrintAction(IEditorPart editor) {
		super(editor);
	}

	@Override
	public void run() {
		// The part must adapt to a GraphicalViewer; the shell of the viewer's control parents the
		// dialog.
		GraphicalViewer viewer = getWorkbenchPart().getAdapter(GraphicalViewer.class);
		PrintDialog dialog = new PrintDialog(viewer.getControl().getShell(), SWT.NULL);
		PrinterData data = dialog.open();
		// A null result means the dialog was cancelled, so nothing prints.
		if (data != null) {
			// The part's title is handed to the job's run.
			new GraphicalViewerPrintJob(new Printer(data), viewer).run(getWorkbenchPart().getTitle());
		}
	}
}
