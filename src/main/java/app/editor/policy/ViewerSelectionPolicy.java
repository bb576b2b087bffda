/*
 * Mirrors GEF selection onto an Activatable found through the AdapterRegistry for the host. Drag
 * feedback is suppressed.
 */
package app.editor.policy;

import app.editor.parts.AdapterRegistry;
import app.editor.connection.Activatable;
import app.editor.connection.Anchorable;

import java.util.Objects;
import java.util.function.Consumer;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.editpolicies.NonResizableEditPolicy;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.swt.widgets.Display;

public class ViewerSelectionPolicy extends NonResizableEditPolicy {

	private void withSelectableEditor(

			final Consumer<Activatable> consumer) {

		// The lookup runs adapter, then toActivatable, then skips a null result or one without a
		// viewer. If any step fails, the consumer is not called and nothing happens.
		AdapterRegistry.instance().adapterFor(this.getHost())

				.map(Anchorable::toActivatable)

				.filter(Objects::nonNull)

				.filter(editor -> editor.getViewer() != null)

				.ifPresent(consumer);
	}

	@Override
	protected void hideSelection() {

		this.withSelectableEditor(activator -> activator.setSelected(EditPart.SELECTED_NONE));
	}

	@Override
	protected void showSelection() {

		this.withSelectableEditor(actor -> {

			actor.setSelected(EditPart.SELECTED);

			// After marking the activatable selected, queues a ModelSource for it with asyncExec.
			// It then runs later on the display's UI thread, not within this call.
			Display.getDefault().asyncExec(new ModelSource(actor));
		});
	}

	/**
	 * Left empty so that no change-bounds feedback is drawn.
	 */
	@Override
	protected void showChangeBoundsFeedback(final ChangeBoundsRequest request) {
	}

}
