/*
 * Default methods for flows of text parts: the font registry is found by walking up the parents,
 * and caret requests go to the part's own request handler.
 */
package app.editor.connection;

import app.chart.editor.connection.ResourceProvider;
import app.core.editor.selection.caret.CaretRequest;
import app.core.editor.selection.caret.CaretResult;

import org.eclipse.gef.EditPart;

/**
 * A flow of text parts: it hands caret searches on among its children and
 * gives them the fonts they draw with.
 */
public interface FlowContainerPart extends TextEditPart {

	default FlowRoot getFlowRoot() {
		EditPart parent = getParent();
		// Each flow parent asks its own parent in turn; the first parent that is not a flow ends
		// the walk with the default shared root.
		return parent instanceof FlowContainerPart ? ((FlowContainerPart) parent).getFlowRoot()
				: ResourceProvider.DEFAULT_FLOW_ROOT;
	}

	default void handleCaretRequest(CaretRequest request, CaretResult result) {
		handleRequest(request, result);
	}
}
