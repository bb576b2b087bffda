package app.editor.directedit;

import app.connection.edit.DiagramPart;
import app.connection.edit.DragHelper;
import app.connection.edit.FlowChildPart;
import app.model.DiagramSection;
import app.model.GraphModel;
import app.model.NodeModel;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.requests.DirectEditRequest;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.contexts.IContextService;

/** Utility class to work with the various edit parts of GEF. */
public class DirectEditUtil {

	/** The context ID against which the requested context is compared. */
	private static final String CONTEXT_KEY;

	static {
		// Decodes the key in place.
		char[] chars = "".toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 63;
				break;
			case 1:
				mask = 111;
				break;
			case 2:
				mask = 47;
				break;
			case 3:
				mask = 61;
				break;
			case 4:
				mask = 38;
				break;
			case 5:
				mask = 39;
				break;
			default:
				mask = 15;
				break;
			}
			chars[index] = (char) (chars[index] ^ (42 ^ mask));
			index++;
		} while (index < chars.length);
		CONTEXT_KEY = new String(chars).intern();
	}

	/**
	 * Finds the model element to be edited directly with keyboard inputs.
	 * 
	 * <p>
	 * If not possible for any reason, returns null.
	 * 
	 * @param selections
	 *        The selected targets in the graphical interface.
	 * @param contextID
	 *        The ID of the active context.
	 * @return The model element if found, or <code>null</code>.
	 */
	public static NodeModel findEditTarget(List selections, String contextID) {

		// If there is more than one element, rejects.
		if (selections.size() != 1) {
			return null;
		}

		// Finds the target of the edit operation.
		Object selected = selections.get(0);
		if (selected instanceof DragHelper) {

			// In the matching context, rejects the parts that are not editable.
			DragHelper nodePart = (DragHelper) selected;
			if (CONTEXT_KEY.equalsIgnoreCase(contextID) && !nodePart.isEditable()) {
				return null;
			}

			// Gets the corresponding node.
			return (NodeModel) nodePart.getNode();
		}

		// If the diagram label is selected, finds the headers & footers.
		else if (selected instanceof DiagramPart) {

			// Verifies the context.
			IContextService contexts = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getService(IContextService.class);
			Collection<String> active = contexts.getActiveContextIds();
			if (active == null) {
				return null;
			}

			// Obtains the graph model.
			DiagramPart label = (DiagramPart) selected;
			GraphModel diagram = (GraphModel) label.getModel();

			// Checks for the header.
			if (active.contains(DiagramSection.HEADER.getContextId())) {
				return diagram.getHeader();
			}

			// Checks for the footer.
			if (active.contains(DiagramSection.FOOTER.getContextId())) {
				return diagram.getFooter();
			}

		}

		// No valid element found.
		return null;
	}

	/**
	 * Triggers a direct edit request on the edit part of a model.
	 * 
	 * @param viewer
	 *        The viewer that generates the edit request.
	 * @param model
	 *        The part model which requires a direct edit.
	 * @param location
	 *        The initial location of the click.
	 * @param callback
	 *        The callback to be invoked during changes.
	 */
	public static void performDirectEdit(EditPartViewer viewer, Object model, Point location, EditCallback callback) {

		// Obtains the corresponding editor part.
		Optional<Object> opt = Optional.ofNullable(model);
		Map<?, ?> registry = viewer.getEditPartRegistry();
		opt
				// Converts the model into an editor part.
				.map(key -> registry.get(key))

				// Filters the editor parts.
				.filter(FlowChildPart.class::isInstance)

				// Processes the part.
				.map(FlowChildPart.class::cast)
				.ifPresent(part -> {
					executeDirectEdit(part, location, callback);
				});
	}

	/**
	 * Executes the direct edit requests on the given part.
	 * 
	 * @param part
	 *        The part which was selected for direct edit operations.
	 * @param location
	 *        The initial location of the click.
	 * @param callback
	 *        The callback to be invoked during changes.
	 */
	private static void executeDirectEdit(EditPart part, Point location, EditCallback callback) {

		// Delays to be sure that an operation in progress will finish.
		Display.getCurrent().asyncExec(() -> {
			if (part.getViewer().getControl() == null || part.getViewer().getControl().isDisposed()) {
				return;
			}

			// Initializes the request for direct edit.
			DirectEditRequest request = new DirectEditRequest();
			request.setLocation(location);
			DirectEditRequests.setCallback(request, callback);

			// Executes the edit operation.
			part.performRequest(request);
		});
	}

}
