package app.plugin;

import java.nio.file.Paths;

import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.application.WorkbenchAdvisor;

import app.editor.grid.DiagramFileInput;
import app.editor.grid.UntitledEditorInput;

/**
 * Opens one workbench window on the diagram perspective, with the diagram editor on the file given as the
 * first program argument, or on a new document.
 */
public class ApplicationWorkbenchAdvisor extends WorkbenchAdvisor {

	public static final String EDITOR_ID = "app.editor.grid.FretboardDiagramEditor";

	@Override
	public String getInitialWindowPerspectiveId() {
		return Perspective.ID;
	}

	@Override
	public void postStartup() {
		String[] args = Platform.getApplicationArgs();
		IEditorInput input = args.length > 0 ? new DiagramFileInput(Paths.get(args[0])) : new UntitledEditorInput();
		try {
			getWorkbenchConfigurer().getWorkbench().getActiveWorkbenchWindow().getActivePage().openEditor(input,
					EDITOR_ID);
		} catch (PartInitException e) {
			Activator.getDefault().getLog().log(e.getStatus());
		}
	}
}
