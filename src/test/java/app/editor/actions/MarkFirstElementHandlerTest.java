/*
 * Tests MarkFirstElementHandler, which makes the first selected marker the root through an
 * undoable command. The execution event carries the active editor in its evaluation context. The
 * proxied editor gives back a site with a fixed selection provider and the command stack. The
 * fretboard also holds a capo, to show that markers are found next to it.
 */
package app.editor.actions;

import static app.editor.model.Markers.marker;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.util.Collections;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.ISources;
import org.junit.jupiter.api.Test;

import app.core.model.BoxModel;
import app.editor.connection.ConnectionPart;
import app.editor.model.Anchor;
import app.editor.model.CapoType;
import app.editor.model.ContainerModel2;

class MarkFirstElementHandlerTest {

	private static ExecutionEvent eventFor(Object[] selected, CommandStack stack) {
		ISelectionProvider provider = new ISelectionProvider() {

			@Override
			public ISelection getSelection() {
				return new StructuredSelection(selected);
			}

			@Override
			public void setSelection(ISelection selection) {
			}

			@Override
			public void addSelectionChangedListener(ISelectionChangedListener listener) {
			}

			@Override
			public void removeSelectionChangedListener(ISelectionChangedListener listener) {
			}
		};
		// The site proxy answers only getSelectionProvider; every other call returns null.
		IEditorSite site = (IEditorSite) Proxy.newProxyInstance(IEditorSite.class.getClassLoader(),
				new Class[] { IEditorSite.class },
				(proxy, method, args) -> method.getName().equals("getSelectionProvider") ? provider : null);
		// The editor answers getEditorSite with the site and getAdapter(CommandStack.class) with
		// the stack; other calls return null.
		IEditorPart editor = (IEditorPart) Proxy.newProxyInstance(IEditorPart.class.getClassLoader(),
				new Class[] { IEditorPart.class }, (proxy, method, args) -> method.getName().equals("getEditorSite")
						? site : method.getName().equals("getAdapter") && args[0] == CommandStack.class ? stack : null);
		// The handler finds the active editor through the ACTIVE_EDITOR_NAME variable in this
		// context.
		EvaluationContext context = new EvaluationContext(null, Collections.emptyList());
		context.addVariable(ISources.ACTIVE_EDITOR_NAME, editor);
		return new ExecutionEvent(null, Collections.emptyMap(), null, context);
	}

	@Test
	void theFirstSelectedMarkerBecomesTheRootBesideACapo() throws Exception {
		ContainerModel2 fretboard = new ContainerModel2();
		// A solid capo sits on the board before the markers are added.
		fretboard.addElement(new BoxModel(CapoType.SOLID));
		Anchor previous = marker(fretboard, 4, 3);
		previous.setRoot(true);
		Anchor chosen = marker(fretboard, 3, 5);
		Anchor other = marker(fretboard, 2, 5);
		ConnectionPart chosenPart = new ConnectionPart();
		chosenPart.setModel(chosen);
		ConnectionPart otherPart = new ConnectionPart();
		otherPart.setModel(other);
		CommandStack stack = new CommandStack();

		// chosenPart is first in the selection, so its marker becomes the root while the other
		// selected marker stays unmarked.
		new MarkFirstElementHandler().execute(eventFor(new Object[] { chosenPart, otherPart }, stack));
		assertTrue(chosen.isRoot());
		assertFalse(other.isRoot());
		// Undo gives the root back to the marker that held it before.
		stack.undo();
		// Only the earlier root is checked here; redo then makes the chosen marker the root again.
		assertTrue(previous.isRoot());
		stack.redo();
		assertTrue(chosen.isRoot());
	}
}
