/*
 * Text editing session over a zoomable viewer whose root model is the current text selection, an
 * EditContext with a start, a caret end and a trailing flag. Selecting text goes through execute,
 * which stores the selection and schedules a caret update. Updates are coalesced into one
 * CaretUpdateTask posted on the display queue until setCaretTask or revert replaces it. Style and
 * paste requests build commands from the selection's parts, and styles noted by addUndoLabel are
 * handed to the listeners by refreshUndoLabel.
 */
package app.editor.parts;

import app.chart.label.TextFigure2;
import app.edit.command.ClipboardContent;
import app.edit.command.EditSession;
import app.edit.command.TextListener;
import app.editor.connection.FlowRoot;
import app.editor.connection.TextEditPart;
import app.editor.directedit.ApplyTextStyleCommand;
import app.editor.edit.request.ClipboardRequest;
import app.editor.edit.request.EditRequest;
import app.editor.grid.ZoomableViewer;
import app.editor.selection.EditContext;
import app.model.BlockContainer;
import app.model.Path2;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.text.CaretInfo;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Caret;
import org.eclipse.swt.widgets.Display;

/**
 * Edits the text of a viewer in place: works on the viewer's text selection, keeps the caret at its
 * caret end, and answers the style and paste requests of the editor's command hub for the
 * selected text. After each command it tells its listeners which styles may have changed.
 */
public class ChildBoundsPolicy implements EditSession {

	private final ZoomableViewer viewer;

	private final List<TextListener> listeners = new ArrayList<>();

	/** Names of the styles the last command changed; null in it stands for all. */
	private final Set<String> changed = new LinkedHashSet<>();

	/**
	 * Created lazily by getCaret on the viewer's control, which must then be a Canvas, and reused
	 * afterwards.
	 */
	private Caret caret;

	/**
	 * The caret update waiting on the display queue, or null when none is pending.
	 */
	private CaretUpdateTask caretTask;

	/** True in overwrite mode, where the caret is drawn wide; this version has no overwrite mode. */
	private boolean overwrite;

	public ChildBoundsPolicy(ZoomableViewer viewer) {
		this.viewer = viewer;
		// The command stack listener and the paint listener get this instance; the paint listener
		// is added only when the control is a FigureCanvas.
		viewer.getEditDomain().getCommandStack().addCommandStackListener(new UndoLabelUpdater(this));
		if (viewer.getControl() instanceof FigureCanvas)
			((FigureCanvas) viewer.getControl()).getLightweightSystem().getUpdateManager()
					.addUpdateListener(new RefreshOnPaintListener(this));
	}

	public ChildBoundsPolicy getCaretController() {
		return this;
	}

	/** Selects the text in the viewer and moves the caret there. */
	public void execute(EditContext selection) {
		viewer.setRootModel(selection);
		refresh(true);
	}

	/** The text selection of the viewer, or null. */
	private EditContext selection() {
		return viewer.getEditModelRoot();
	}

	/** Shows the caret while no text is selected and scrolls the text part holding it into view. */
	public void refreshCaret() {
		TextEditPart part = getTextPart();
		// With no selection the part is null and the && stops before isCollapsed, so the caret
		// just hides.
		getCaret(this).setVisible(part != null && selection().isCollapsed());
		if (part != null)
			viewer.reveal(part);
	}

	/** The text part holding the caret, or null. */
	public TextEditPart getTextPart() {
		return selection() == null ? null : selection().second.part;
	}

	public CaretInfo getCaretInfo() {
		// Needs a selection; passes the caret end's offset and the selection's trailing flag to
		// the caret end's part.
		return selection().second.part.getCaretInfo(selection().second.offset, selection().trailing);
	}

	/** Places the caret again once the pending events are handled. */
	public void refresh(boolean refreshCaret) {
		// A pending task is only marked dirty, so many calls before the queue runs place the caret
		// once.
		if (caretTask != null) {
			caretTask.markDirty(refreshCaret);
			return;
		}
		caretTask = new CaretUpdateTask(this, refreshCaret);
		// Display.getCurrent is null off the UI thread, so this must run on it.
		Display.getCurrent().asyncExec(caretTask);
	}

	static void setCaretTask(ChildBoundsPolicy owner, CaretUpdateTask task) {
		owner.caretTask = task;
	}

	static Caret getCaret(ChildBoundsPolicy owner) {
		if (owner.caret == null)
			owner.caret = new Caret((Canvas) owner.viewer.getControl(), SWT.NONE);
		return owner.caret;
	}

	static boolean isCaretEnabled(ChildBoundsPolicy owner) {
		return owner.overwrite;
	}

	/** A text figure drawn like the original, for a piece split off it. */
	static TextFigure2 createFigure(FlowRoot root, TextFigure2 original) {
		TextFigure2 figure = new TextFigure2(root);
		figure.setFont(original.getFont());
		figure.setForegroundColor(original.getLocalForegroundColor());
		return figure;
	}

	/** Notes a style the last command changed; null for all of them. */
	static void addUndoLabel(ChildBoundsPolicy owner, String label) {
		owner.changed.add(label);
	}

	/** Tells the listeners the noted styles. */
	static void refreshUndoLabel(ChildBoundsPolicy owner) {
		// A noted null replaces all names: {"bold", null} gives listeners one call with null,
		// while {"bold", "size"} gives two calls.
		List<String> names = new ArrayList<>(owner.changed.contains(null) ? java.util.Collections.singleton(null) : owner.changed);
		// Cleared before the calls, so names noted by a listener wait for the next round.
		owner.changed.clear();
		for (String name : names) {
			// Copied so a listener may add or remove listeners while being told.
			for (TextListener listener : new ArrayList<>(owner.listeners))
				listener.onText(name);
		}
	}

	@Override
	public void addListener(TextListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(TextListener listener) {
		listeners.remove(listener);
	}

	/** The style value of the text at the start of the selection. */
	@Override
	public Object getValue(String name) {
		// Reads the style of the start part's model; no selection or no style gives null.
		if (selection() == null || ((Path2) selection().start.part.getModel()).getStyle() == null)
			return null;
		return ApplyTextStyleCommand.valueOf(((Path2) selection().start.part.getModel()).getStyle(), name);
	}

	/** The style value new text takes at the caret: that of the text there. */
	@Override
	public Object getDefaultValue(String name) {
		return getValue(name);
	}

	/** Sets the style value on the blocks of text the selection covers. */
	@Override
	public Command createCommand(String name, Object value) {
		List<BlockContainer> blocks = new ArrayList<>();
		if (selection() != null) {
			// Keeps each block once, in order of first appearance; with no selection the command
			// gets an empty list.
			for (Object part : selection().elements()) {
				BlockContainer block = ((Path2) ((EditPart) part).getModel()).getElement();
				if (block != null && !blocks.contains(block))
					blocks.add(block);
			}
		}
		return new ApplyTextStyleCommand(blocks, name, value);
	}

	@Override
	public void apply() {
		refresh(true);
	}

	/** Types the text in place of the selection. */
	@Override
	public Command createNamedCommand(String text) {
		return commandFor(new EditRequest(RequestConstants.REQ_DIRECT_EDIT, selection(), text, null));
	}

	/** Pastes the clipboard's paragraphs in place of the selection. */
	@Override
	public Command createCommandFor(ClipboardContent clipboard) {
		return commandFor(new ClipboardRequest(RequestConstants.REQ_DIRECT_EDIT, selection(), clipboard, null));
	}

	private Command commandFor(Request request) {
		if (selection() == null)
			return null;
		// The selection picks the part that answers the request; no selection or no target gives a
		// null command.
		EditPart target = selection().findTarget(request);
		return target == null ? null : target.getCommand(request);
	}

	/** Drops the text selection and hides the caret, also after a caret update that failed. */
	@Override
	public void revert() {
		// Clearing the pending task first lets execute(null) post a new update instead of only
		// marking an old one dirty.
		caretTask = null;
		execute(null);
	}

	@Override
	public EditContext getModel() {
		return selection();
	}
}
