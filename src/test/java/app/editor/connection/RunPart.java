/*
 * A minimal text edit part for tests. It holds a run as its model, reports the run's text length,
 * records the selection it is given and draws an empty Figure, while caret handling and property
 * changes do nothing.
 */
package app.editor.connection;

import app.core.editor.selection.caret.CaretRequest;
import app.core.editor.selection.caret.CaretResult;
import app.model.Path2;

import java.beans.PropertyChangeEvent;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.text.CaretInfo;

/** A text run part without figure or viewer, over a run of the model. */
public class RunPart extends AbstractTextPart {

	/**
	 * Both fields stay -1 until setSelection is called.
	 */
	public int selectionStart = -1;

	public int selectionEnd = -1;

	public RunPart(Path2 run) {
		setModel(run);
	}

	@Override
	public int getTextLength() {
		// The length is read from the model each time, so it follows edits made to the run.
		return ((Path2) getModel()).getText().length();
	}

	@Override
	public void setSelection(int start, int end) {
		selectionStart = start;
		selectionEnd = end;
	}

	@Override
	public void handleCaretRequest(CaretRequest request, CaretResult result) {
	}

	@Override
	public void setCaretDelegate(CaretDelegate delegate) {
	}

	@Override
	public CaretInfo getCaretInfo(int offset, boolean trailing) {
		return null;
	}

	@Override
	protected IFigure createFigure() {
		return new Figure();
	}

	@Override
	protected void createEditPolicies() {
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
	}
}
