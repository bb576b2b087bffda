/*
 * The contract for the parts of a text element's text, both runs and flows. Caret searches enter
 * through locate and are passed along by handleRequest, select shows a selected range, and
 * getBlock reaches the part for the whole element.
 */
package app.editor.connection;

import app.core.editor.selection.caret.CaretRequest;
import app.core.editor.selection.caret.CaretResult;

import org.eclipse.draw2d.text.CaretInfo;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;

/**
 * A part of a text element's text: a run of text or a flow of such parts.
 * Offsets into a flow count its children.
 */
public interface TextEditPart extends GraphicalEditPart {

	/** Hands a caret search on, to the children or the parent as it needs. */
	void handleRequest(CaretRequest request, CaretResult result);

	CaretInfo getCaretInfo(int offset, boolean trailing);

	boolean isChildrenValid();

	int getChildCount();

	/** Shows the range as selected; -1, -1 for none. */
	void select(int start, int end);

	/** The number of offsets in the part. */
	int textLength();

	default boolean acceptsCaret() {
		return true;
	}

	/** Starts a caret search at this part. */
	default void locate(CaretRequest request, CaretResult result) {
		handleRequest(request, result);
	}

	/** The part of the whole text element this part lies in. */
	default Activatable getBlock() {
		// Walks up the parents while they are text parts and keeps the last Activatable seen, so
		// the outermost one wins; the result is null if there is none.
		Activatable block = null;
		for (EditPart part = this; part instanceof TextEditPart; part = part.getParent()) {
			if (part instanceof Activatable)
				block = (Activatable) part;
		}
		return block;
	}

	default Activatable getActivatable() {
		return getBlock();
	}
}
