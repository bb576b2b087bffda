/*
 * Runs an in-place text edit of a part. The public constructor builds one locator from the host
 * and its figure, and the private one hands that same instance to the superclass and keeps it, so
 * the box placed at the start and the box refitted after each change use the same placement.
 * initCellEditor fills the editor with the host's text and attaches key and verify listeners that
 * call back into this session through the static helpers.
 */
package app.editor.directedit;

import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.tools.DirectEditManager;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.widgets.Text;

/**
 * Edits the text of a part in a text box over it; the box grows with the text.
 */
public class EditSession extends DirectEditManager {

	private final CellEditorHost host;

	private final TextCellLocator locator;

	public EditSession(GraphicalEditPart source, CellEditorHost host) {
		// The locator is created here and passed through the private constructor because the
		// superclass needs it before the field can be assigned.
		this(source, host, new TextCellLocator(host, host.getFigure()));
	}

	private EditSession(GraphicalEditPart source, CellEditorHost host, TextCellLocator locator) {
		super(source, TextCellEditor.class, locator);
		this.host = host;
		this.locator = locator;
	}

	@Override
	protected void initCellEditor() {
		// The value is set before the listeners are attached, so filling in the initial text does
		// not reach them.
		getCellEditor().setValue(host.getText());
		Text text = (Text) getCellEditor().getControl();
		text.addKeyListener(new KeyUpdateListener(this));
		text.addVerifyListener(new TextVerifyListener(this));
	}

	/**
	 * Package-level access to the protected getCellEditor, for the listeners, which hold only the
	 * session.
	 */
	static CellEditor getCellEditor(EditSession session) {
		return session.getCellEditor();
	}

	/** Fits the text box to the changed text. */
	static void textChanged(EditSession session, Text text, String value) {
		// Refits the box with the locator the superclass was given; only the session's cell editor
		// is read here.
		session.locator.relocate(session.getCellEditor());
	}
}
