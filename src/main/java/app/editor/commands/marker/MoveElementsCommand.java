/*
 * Moves a set of elements from the primary child list to the secondary one, placing each at its
 * new point taken from a caller-supplied map. Execute simply calls redo. Each pass of redo
 * detaches an element, repositions it, attaches it to the secondary list, updates the selection
 * and records the element's prior position. Undo walks the same keys in reverse direction: it
 * detaches each element from the secondary list, moves it to the recorded point and reattaches it
 * to the primary list. Undo therefore depends on redo having filled the old-position map.
 */
package app.editor.commands.marker;

import app.plugin.EditorMessages;
import app.editor.ui.commands.EditorCommand;
import app.model.EditableElement;
import app.model.ModelElement;
import app.editor.model.ChildListModel;
import app.editor.model.OffsetElement;
import app.editor.commands.SelectionSync;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.draw2d.geometry.Point;

/**
 * Moves elements from the primary model to the secondary model at new positions;
 * undo moves them back to their previous positions.
 *
 */
public class MoveElementsCommand extends EditorCommand {

	private final ChildListModel primaryModel;
	private final ChildListModel secondaryModel;
	/**
	 * Filled only by redo, keyed by element. Undo reads it, so an element that redo never handled
	 * would yield a null point.
	 */
	private final Map oldPositions;
	private final Map newPositions;

	/**
	 * @param primaryModel
	 * @param secondaryModel
	 * @param newPositions Map from <code>EditableElement</code> to new positions (<code>Point</code>)
	 */
	public MoveElementsCommand(
		ChildListModel primaryModel,
		ChildListModel secondaryModel,
		Map newPositions) {
		super(EditorMessages.MoveableElementMoveCommand_name);
		// A fresh map per command keeps the recorded positions separate between command instances.
		oldPositions = new HashMap();
		assert newPositions != null;
		this.primaryModel = primaryModel;
		this.secondaryModel = secondaryModel;
		this.newPositions = newPositions;
	}

	@Override
	public boolean canExecute() {
		// Always executable, whatever the models or map contain; an empty map simply makes
		// execute, undo and redo do nothing.
		return true;
	}

	@Override
	public void execute() {
		// Delegating to redo means the first run and every redo share one code path, and both
		// record old positions.
		redo();
	}

	@Override
	public void undo() {
		for (Iterator it = newPositions.keySet().iterator(); it.hasNext();) {
			EditableElement element = (EditableElement) it.next();
			// The element leaves the secondary list before it is moved, mirroring the order redo
			// uses on the primary list.
			secondaryModel.detach((ModelElement) element);
			Point oldPos = (Point) oldPositions.get(element);
			// Offset elements are repositioned through setLocation with a copy of the point, and
			// all other elements through moveTo, the same split that redo makes.
			if (element instanceof OffsetElement) {
				offsetFigure((OffsetElement) element, oldPos);
			}
			else
				element.moveTo(oldPos);
			primaryModel.attach((ModelElement) element);
			// After reattaching, the element is passed to the selection helper with the command
			// target, just as redo does.
			SelectionSync.addIfPresent((ModelElement) element, getTarget());
		}
	}

	@Override
	public void redo() {
		for (Iterator it = newPositions.keySet().iterator(); it.hasNext();) {
			EditableElement element = (EditableElement) it.next();
			// The position is read before the element is detached or moved, so the saved value is
			// where the element sat inside the primary list.
			Point oldPos = element.getPosition();
			Point newPos = (Point) newPositions.get(element);
			primaryModel.detach((ModelElement) element);
			// An OffsetElement takes the target as its location.
			if (element instanceof OffsetElement) {
				offsetFigure((OffsetElement) element, newPos);
			}
			else
				element.moveTo(newPos);
			// Attachment to the secondary list happens after the move, so the element arrives
			// already at its new point.
			secondaryModel.attach((ModelElement) element);
			SelectionSync.addIfPresent((ModelElement) element, getTarget());
			// Put is called on every redo. A repeated redo after undo overwrites the entry with
			// the position the element had after that undo.
			oldPositions.put(element, oldPos);
		}
	}

	private static void offsetFigure(OffsetElement element, Point newPos) {
		// A copy is passed so the element does not hold the same Point object that the caller's
		// map or the old-position map keeps.
		element.setLocation(newPos.getCopy());
	}
}
