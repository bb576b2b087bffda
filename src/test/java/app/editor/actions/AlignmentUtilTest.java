/*
 * Tests that AlignmentUtil is enabled only for several siblings and that running it sends every
 * selected part an align request whose reference is the primary selection's bounds. Minimal GEF
 * parts carry an align policy that records each request's reference into a shared static list. The
 * action gets its command stack from a proxied workbench part and its selection from a fixed
 * provider.
 */
package app.editor.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gef.editpolicies.GraphicalEditPolicy;
import org.eclipse.gef.requests.AlignmentRequest;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IWorkbenchPart;
import org.junit.jupiter.api.Test;

class AlignmentUtilTest {

	/** Each alignment request a part gets turns into a command that records the reference it carries. */
	private static final List<Rectangle> references = new ArrayList<>();

	/**
	 * A bare graphical part whose figure has the given bounds and whose only policy answers
	 * REQ_ALIGN.
	 */
	private static class Part extends AbstractGraphicalEditPart {

		private final Rectangle bounds;

		Part(EditPart parent, Rectangle bounds) {
			this.bounds = bounds;
			setParent(parent);
			// The align policy is installed here, since these parts are never added to a viewer.
			createEditPolicies();
		}

		@Override
		protected IFigure createFigure() {
			Figure figure = new Figure();
			figure.setBounds(bounds);
			return figure;
		}

		@Override
		protected void createEditPolicies() {
			installEditPolicy("align", new GraphicalEditPolicy() {

				@Override
				public boolean understandsRequest(Request request) {
					// Only align requests are understood, so other requests get no command from
					// this policy.
					return RequestConstants.REQ_ALIGN.equals(request.getType());
				}

				@Override
				public Command getCommand(Request request) {
					AlignmentRequest alignment = (AlignmentRequest) request;
					return new Command() {

						@Override
						public void execute() {
							// The rectangle is read when the command runs, so the list fills only
							// once the action has run.
							references.add(AlignmentUtil.rectangleOf(alignment));
						}
					};
				}
			});
		}
	}

	private static AlignmentUtil action(int alignment, Object... selected) {
		CommandStack stack = new CommandStack();
		// The proxied part answers getAdapter(CommandStack.class) with the stack and everything
		// else with null.
		IWorkbenchPart part = (IWorkbenchPart) Proxy.newProxyInstance(IWorkbenchPart.class.getClassLoader(),
				new Class[] { IWorkbenchPart.class }, (proxy, method, args) -> method.getName().equals("getAdapter")
						&& args[0] == CommandStack.class ? stack : null);
		AlignmentUtil action = new AlignmentUtil(part, alignment);
		action.setSelectionProvider(new ISelectionProvider() {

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
		});
		// update() recomputes enablement from the selection; without it isEnabled would not
		// reflect these parts.
		action.update();
		return action;
	}

	@Test
	void siblingsAlignToThePrimarySelectionsBounds() {
		// The list is static and shared, so it is cleared before the parts are aligned.
		references.clear();
		Part page = new Part(null, new Rectangle(0, 0, 500, 500));
		Part first = new Part(page, new Rectangle(10, 10, 50, 50));
		// The primary selection is passed last in the selection below.
		Part primary = new Part(page, new Rectangle(100, 40, 80, 30));
		// The kind of alignment is the policy's business; the six with icons need the workbench's images.
		AlignmentUtil action = action(PositionConstants.NONE, first, primary);

		assertTrue(action.isEnabled());
		action.run();
		// Both parts, the primary one included, got the primary's bounds (100, 40, 80, 30) as
		// their reference.
		assertEquals(List.of(new Rectangle(100, 40, 80, 30), new Rectangle(100, 40, 80, 30)), references);
	}

	@Test
	void partsOfDifferentParentsOrASinglePartAreNotAligned() {
		Part page = new Part(null, new Rectangle(0, 0, 500, 500));
		// other has its own parent, so second and first are not siblings.
		Part other = new Part(null, new Rectangle(0, 0, 500, 500));
		Part first = new Part(page, new Rectangle(10, 10, 50, 50));
		Part second = new Part(other, new Rectangle(100, 40, 80, 30));
		assertFalse(action(PositionConstants.NONE, first, second).isEnabled());
		// One selected part has nothing to align to, so the action stays disabled.
		assertFalse(action(PositionConstants.NONE, first).isEnabled());
	}
}
