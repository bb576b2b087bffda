/*
 * Base for paste sources. createCommand delegates to createPasteCommand, which yields null here,
 * so a subclass must override it to paste at all. Subclasses read either the system clipboard
 * through the wrapped Clipboard or the editor's copied parts, which are held in the shared
 * EditorContextHolder singleton. getContents swaps in an empty source when nothing was copied.
 * dispose drops the clipboard, so the clipboard helpers must not be called after it.
 */
package app.editor.actions;

import app.core.context.EditorContextHolder;
import app.core.data.source.ContributionSource;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.commands.Command;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.ui.IWorkbenchPart;

/**
 * One way of pasting: from the system clipboard or from the parts the editor copied. The paste action asks
 * each in turn for a command.
 */
public abstract class ClipboardActionBase {

	/**
	 * Empty source with no parts and element type Object, returned instead of null so callers can
	 * iterate without a null check.
	 */
	private static final ContributionSource NOTHING = new ContributionSource() {

		@Override
		public List getParts() {
			return Collections.emptyList();
		}

		@Override
		public Class getElementType() {
			return Object.class;
		}
	};

	private Clipboard clipboard;

	public ClipboardActionBase(Clipboard clipboard) {
		this.clipboard = clipboard;
	}

	/**
	 * @return what the editor last copied, or null
	 */
	public static ContributionSource currentSource() {
		return EditorContextHolder.getInstance().getActiveSource();
	}

	/**
	 * @return a command pasting into the part at the location (viewer coordinates), or null when this way
	 *         cannot paste
	 */
	public Command createCommand(IWorkbenchPart part, Point location) {
		return createPasteCommand(part, location);
	}

	public Command createPasteCommand(IWorkbenchPart part, Point location) {
		return null;
	}

	/**
	 * @return what the editor last copied; an empty source when nothing was
	 */
	protected ContributionSource getContents() {
		ContributionSource source = currentSource();
		return source != null ? source : NOTHING;
	}

	protected ContributionSource getSource() {
		return getContents();
	}

	/**
	 * @return the data types the system clipboard offers now
	 */
	protected TransferData[] getTransferTypes() {
		return clipboard.getAvailableTypes();
	}

	/**
	 * @return true when the system clipboard offers data under the type name, which this way leaves to another
	 */
	protected boolean isExcluded(String typeName) {
		// Type names are compared by exact string match against the names the clipboard offers at
		// the moment of the call.
		return Arrays.asList(clipboard.getAvailableTypeNames()).contains(typeName);
	}

	protected boolean matchesMarker(String typeName) {
		return isExcluded(typeName);
	}

	/**
	 * @return the system clipboard's contents through the transfer, or null when they are not of the type
	 */
	protected Object readContent(Transfer transfer, Class type) {
		Object contents = clipboard.getContents(transfer);
		// The clipboard yields null when nothing matches the transfer, and isInstance(null) is
		// false, so that case also gives null.
		return type.isInstance(contents) ? contents : null;
	}

	/**
	 * Called when the clipboard may have changed; this way keeps no state of it.
	 */
	public void update() {
	}

	public void dispose() {
		clipboard = null;
	}
}
