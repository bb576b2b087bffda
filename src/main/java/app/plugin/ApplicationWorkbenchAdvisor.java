package app.plugin;

import java.nio.file.Paths;

import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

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

	/** Registers the global edit actions, so that their keys reach the handlers the editor sets. */
	@Override
	public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		return new WorkbenchWindowAdvisor(configurer) {
			@Override
			public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer bars) {
				return new ActionBarAdvisor(bars) {
					@Override
					protected void makeActions(IWorkbenchWindow window) {
						for (ActionFactory f : new ActionFactory[] { ActionFactory.UNDO, ActionFactory.REDO,
								ActionFactory.COPY, ActionFactory.PASTE, ActionFactory.PRINT })
							register(f.create(window));
					}
				};
			}
		};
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
