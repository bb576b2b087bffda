/*
 * Supplies paste content from the editor's internal copy, but only while that copy's text still
 * equals the system clipboard's text. That way, a later copy from somewhere else takes precedence.
 */
package app.clipboard.paste;

import app.core.context.EditorContextHolder;
import app.core.model.Group;
import app.editor.grid.ClipboardTextData;

import java.util.List;

import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;

/**
 * Pastes the paragraphs last copied from a text element, with their styles, as long as the system
 * clipboard still holds the text of that copy.
 */
public class ClipboardFigureHandler extends ContentPasteHandler {

	public ClipboardFigureHandler(Clipboard systemClipboard) {
		super(systemClipboard);
	}

	@Override
	protected Object getClipboardContent() {
		Object copied = EditorContextHolder.get().getClipboard();
		// Any other kind of internal copy, or none at all, gives no content.
		if (!(copied instanceof ClipboardTextData)) {
			return null;
		}
		ClipboardTextData data = (ClipboardTextData) copied;
		// A mismatch with the system clipboard's current text means something else has been copied
		// since, so the stored paragraphs are ignored.
		if (!data.getText().equals(readContent(TextTransfer.getInstance(), String.class))) {
			return null;
		}
		// The unchecked cast expects every segment to be a Group.
		return PasteSelection.fromList((List<Group>) data.getSegments());
	}
}
