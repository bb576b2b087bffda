/*
 * Runs TransposeHandler without the required licence and checks that it shows the upgrade dialog,
 * returns null and never touches the editor. The dialog blocks execute until it is closed, so a
 * display timer finds the new shell, collects its label texts and closes it.
 */
package app.editor.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.ISources;
import org.junit.jupiter.api.Test;

import app.plugin.EditorMessages;

/** Needs a display (run under xvfb-run). */
class TransposeHandlerTest {

	/**
	 * Walks the control tree depth first, gathering the text of every Label.
	 */
	private static void collectTexts(Control control, List<String> texts) {
		if (control instanceof Label) {
			texts.add(((Label) control).getText());
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				collectTexts(child, texts);
			}
		}
	}

	@Test
	void withoutAProLicenceTheUpgradeDialogShowsAndNothingIsTransposed() throws Exception {
		Display display = Display.getDefault();
		Shell shell = new Shell(display);
		List<String> editorCalls = new ArrayList<>();
		// Every call on the editor proxy is logged, so the test can prove the editor was never
		// used.
		IEditorPart editor = (IEditorPart) Proxy.newProxyInstance(IEditorPart.class.getClassLoader(),
				new Class[] { IEditorPart.class }, (proxy, method, args) -> {
					editorCalls.add(method.getName());
					return null;
				});
		EvaluationContext context = new EvaluationContext(null, Collections.emptyList());
		context.addVariable(ISources.ACTIVE_SHELL_NAME, shell);
		context.addVariable(ISources.ACTIVE_EDITOR_NAME, editor);
		List<String> dialogTexts = new ArrayList<>();
		// Polls every 50 ms until a shell other than the test's own shell is open, then reads its
		// labels and closes it, which lets execute return.
		Runnable closer = new Runnable() {

			@Override
			public void run() {
				// The first open shell other than the test's shell is taken to be the dialog.
				for (Shell open : display.getShells()) {
					if (open != shell && !open.isDisposed()) {
						collectTexts(open, dialogTexts);
						open.close();
						return;
					}
				}
				// No dialog yet, so the timer checks again in 50 ms.
				display.timerExec(50, this);
			}
		};
		// The timer is set before execute, because execute only returns once the dialog has
		// closed.
		display.timerExec(50, closer);

		// The event carries the active shell and the active editor in its evaluation context.
		Object result = new TransposeHandler().execute(new ExecutionEvent(null, Collections.emptyMap(), null, context));

		assertNull(result);
		assertTrue(dialogTexts.contains(EditorMessages.TransposeHandler_messageOnlyAvailableInProVersionAndHigher));
		// An empty call log shows that the editor was never asked for anything.
		assertEquals(List.of(), editorCalls);
		// The test's shell is disposed so it does not stay open on the shared display.
		shell.dispose();
	}
}
