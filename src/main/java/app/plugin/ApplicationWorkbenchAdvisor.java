/*
 * Configures the application's single workbench window: its initial perspective, a menu bar of
 * standard file and edit actions, and, after startup, the diagram editor. The editor opens on a
 * file path from the program arguments or on an untitled input. The action bar advisor creates the
 * actions once per window in makeActions and reuses them in fillMenuBar through a shared map, so
 * makeActions must run first.
 */
package app.plugin;

import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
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

	/**
	 * Must match the id the editor is registered under; otherwise openEditor throws
	 * PartInitException.
	 */
	public static final String EDITOR_ID = "app.editor.grid.FretboardDiagramEditor";

	@Override
	public String getInitialWindowPerspectiveId() {
		return Perspective.ID;
	}

	/**
	 * Registers the global file and edit actions, so that their keys reach the handlers the editor sets, and shows
	 * them in the window's menu bar.
	 */
	@Override
	public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		return new WorkbenchWindowAdvisor(configurer) {
			@Override
			public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer bars) {
				return new ActionBarAdvisor(bars) {
					private final Map<ActionFactory, IAction> actions = new HashMap<>();

					@Override
					protected void makeActions(IWorkbenchWindow window) {
						for (ActionFactory f : new ActionFactory[] { ActionFactory.SAVE, ActionFactory.SAVE_AS,
								ActionFactory.PRINT, ActionFactory.UNDO, ActionFactory.REDO, ActionFactory.COPY,
								ActionFactory.PASTE }) {
							// Creating each action for this window and registering it lets the
							// action bar activate its key binding and dispose of it later. The map
							// keeps the action for the menus.
							actions.put(f, f.create(window));
							register(actions.get(f));
						}
					}

					@Override
					protected void fillMenuBar(IMenuManager menuBar) {
						// The ampersand marks the next letter as the menu's mnemonic.
						menuBar.add(menu("&File", ActionFactory.SAVE, ActionFactory.SAVE_AS, ActionFactory.PRINT));
						menuBar.add(menu("&Edit", ActionFactory.UNDO, ActionFactory.REDO, ActionFactory.COPY,
								ActionFactory.PASTE));
					}

					// Looks actions up in the map, so it depends on makeActions having created
					// each of them.
					private MenuManager menu(String text, ActionFactory... factories) {
						MenuManager menu = new MenuManager(text);
						for (ActionFactory f : factories)
							menu.add(actions.get(f));
						return menu;
					}
				};
			}
		};
	}

	@Override
	public void postStartup() {
		String[] args = Platform.getApplicationArgs();
		// Only the first argument left after the platform's own options is used. Without any
		// argument, the editor opens on a new, untitled document.
		IEditorInput input = args.length > 0 ? new DiagramFileInput(Paths.get(args[0])) : new UntitledEditorInput();
		try {
			getWorkbenchConfigurer().getWorkbench().getActiveWorkbenchWindow().getActivePage().openEditor(input,
					EDITOR_ID);
		} catch (PartInitException e) {
			// An editor that fails to open is only logged; the window stays open without it.
			Activator.getDefault().getLog().log(e.getStatus());
		}
	}
}
