/*
 * Adapts a text run's edit part to the text and caret interfaces. The length, selection and caret
 * calls from those interfaces all forward to the four abstract methods a subclass supplies. While
 * active, the part listens to its model's property changes, and its parent must be a
 * FlowContainerPart.
 */
package app.editor.connection;

import app.core.editor.parts.FigureOwner;
import app.core.editor.selection.caret.CaretRequest;
import app.core.editor.selection.caret.CaretResult;
import app.model.ModelElement;

import java.beans.PropertyChangeListener;

import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

/**
 * A run of text inside a flow: the leaf of a text element's parts. Its
 * offsets are the offsets into its text.
 */
public abstract class AbstractTextPart extends AbstractGraphicalEditPart
		implements TextEditPart, FigureOwner, PropertyChangeListener {

	public abstract int getTextLength();

	public abstract void setSelection(int selectionStart, int selectionEnd);

	public abstract void handleCaretRequest(CaretRequest request, CaretResult result);

	public abstract void setCaretDelegate(CaretDelegate delegate);

	/** The block of the part's text element. */
	public static Activatable getActivatable(TextEditPart part) {
		return part.getActivatable();
	}

	@Override
	public void activate() {
		// Listening starts only after the part is active and stops before it is deactivated, so
		// change events never reach an inactive part.
		super.activate();
		((ModelElement) getModel()).addPropertyChangeListener(this);
	}

	@Override
	public void deactivate() {
		((ModelElement) getModel()).removePropertyChangeListener(this);
		super.deactivate();
	}

	/** The flow holding this part. */
	public FlowContainerPart getContext() {
		return (FlowContainerPart) getParent();
	}

	public FigureOwner getFigureOwner() {
		return this;
	}

	/** Places the caret through the resolver until it is reset to null. */
	public void setCaretResolver(CaretDelegate resolver) {
		setCaretDelegate(resolver);
	}

	public int getLength() {
		return getTextLength();
	}

	@Override
	public int textLength() {
		return getTextLength();
	}

	/**
	 * Counts characters, not child parts, so the length and the child count always agree.
	 */
	@Override
	public int getChildCount() {
		return getTextLength();
	}

	/** True if the part holds text. */
	@Override
	public boolean isChildrenValid() {
		// An empty run, of length 0, reports false.
		return getTextLength() > 0;
	}

	@Override
	public void select(int start, int end) {
		setSelection(start, end);
	}

	@Override
	public void handleRequest(CaretRequest request, CaretResult result) {
		handleCaretRequest(request, result);
	}
}
