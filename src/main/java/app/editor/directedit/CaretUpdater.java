package app.editor.directedit;

import app.config.FeatureFlags;
import app.connection.edit.DragHelper;
import app.connection.edit.FlowChildPart;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.draw2d.text.CaretInfo;

/**
 * Updates the caret used in the context of direct edit operations on the text part.
 */
class CaretUpdater implements Runnable {

	/** The key of the caret data holding the bounds of the edited part. */
	private static final String CARET_DATA_KEY;

	static {
		// Decodes the key in place.
		char[] chars = "".toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 15;
				break;
			case 1:
				mask = 71;
				break;
			case 2:
				mask = 68;
				break;
			case 3:
				mask = 59;
				break;
			case 4:
				mask = 67;
				break;
			case 5:
				mask = 87;
				break;
			default:
				mask = 49;
				break;
			}
			chars[index] = (char) (chars[index] ^ (87 ^ mask));
			index++;
		} while (index < chars.length);
		CARET_DATA_KEY = new String(chars).intern();
	}

	/** The parent editor. */
	final DirectEditor editor;

	/** Indicates whether a refresh should be performed after the update. */
	private boolean pendingRefresh;

	/**
	 * Creates a new updater.
	 * 
	 * @param editor
	 *        The parent editor.
	 * @param refresh
	 *        <code>true</code> to request a refresh, or <code>false</code> otherwise.
	 */
	public CaretUpdater(DirectEditor editor, boolean refresh) {
		this.editor = editor;
		requestRefresh(refresh);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {

		// Executes the update.
		updateCaret();
		DirectEditor.setCaretUpdater(editor, (CaretUpdater) null);

		// Checks whether a refresh is required.
		if (pendingRefresh) {
			editor.getController().refresh();
		}

	}

	/**
	 * Updates the coordinates of the caret, to reflex changes, for example when the text of the figure changes.
	 */
	public void updateCaret() {

		// Retrieves the current part.
		FlowChildPart part = editor.getCurrentPart();
		if (part == null) {
			return;
		}

		// Updates the caret bounds.
		CaretInfo info = editor.getCaretInfo();
		if (FeatureFlags.caretBounds) {

			// Retrieves the coordinates of the current part.
			DragHelper helper = part.getHostPart();
			Rectangle bounds = helper.getFigure().getBounds().getCopy().getCopy();
			helper.getFigure().translateToAbsolute(bounds);

			// Updates the data associated with the caret.
			DirectEditor.getCaret(editor).setData(CARET_DATA_KEY, toSwtRectangle(bounds));

		}

		// Updates the caret.
		DirectEditor.getCaret(editor).setBounds(info.getX(), info.getY(), DirectEditor.isWideCaret(editor) ? info.getHeight() / 2 : 1, info.getHeight());
	}

	/**
	 * Converts a rectangle from the draw2D library to a SWT one.
	 * 
	 * @param rect
	 *        The draw2D rectangle to convert.
	 * @return The extracted coordinates.
	 */
	private org.eclipse.swt.graphics.Rectangle toSwtRectangle(Rectangle rect) {
		return new org.eclipse.swt.graphics.Rectangle(rect.x, rect.y, rect.width, rect.height);
	}

	/**
	 * Requests a refresh to happen after the next update of the caret.
	 * 
	 * @param refresh
	 *        <code>true</code> to request a refresh, or <code>false</code> otherwise.
	 */
	public void requestRefresh(boolean refresh) {
		pendingRefresh |= refresh;
	}
}
