/*
 * Copies the current text selection to both the editor's own clipboard and the system clipboard.
 * collectText builds detached copies of the groups between two text positions, cutting the first
 * and last at their offsets with findNodeAt. execute joins the copied groups' text into a single
 * string. It stores that string together with the group copies as editor clipboard data, and
 * stores the same string under two text transfer types on the system clipboard.
 */
package app.clipboard.paste;

import app.core.context.EditorContextHolder;
import app.model.Edge;
import app.model.ElementBuilder;
import app.core.model.Group;
import app.model.ModelElement;
import app.model.Path2;
import app.core.model.TextPosition;
import app.edit.command.CommandHub;
import app.edit.command.EditSession;
import app.editor.grid.ClipboardTextData;
import app.editor.parts.ChildCollector;
import app.editor.selection.EditContext;
import app.plugin.EditorMessages;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Optional;

import org.eclipse.gef.commands.Command;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.NDTextTransfer;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Display;

public class CopyCommand extends Command {

	private final EditContext clipboardContent;

	/**
	 * With no current session the Optional is empty, so the command holds null and canExecute is
	 * false.
	 */
	public CopyCommand(CommandHub hub) {
		this(hub.getSession().map(EditSession::getModel));
	}
	
	public CopyCommand(EditContext content) {
		this(Optional.ofNullable(content));
	}
	
	public CopyCommand(Optional<EditContext> content) {
		super(EditorMessages.CopyCommand_name);
		clipboardContent = content.orElse(null);
	}

	@Override
	public boolean canExecute() {
		return (clipboardContent != null) && !clipboardContent.isEmpty();
	}
	
	public void execute() {
		EditContext content = this.clipboardContent;
		
		if(content == null){
			return;
		}

		// Copying runs from the start of content.range to the start of content.selection.
		LinkedList segments = collectText(content.range.getStart(), content.selection.getStart());
		StringBuilder builder = new StringBuilder();
		for (Iterator i = segments.iterator(); i.hasNext();) {
			Group group = (Group)i.next();
			// Each group ends with a carriage return, so groups "ab" and "cd" give "ab\rcd\r".
			builder.append(group.getText()).append('\r');
		}
		ClipboardTextData contents = new ClipboardTextData(segments, builder.toString());
		EditorContextHolder.get().setClipboard(contents);
		// Display.getCurrent() is only non-null on the UI thread, so execute must run there.
		Clipboard cb = new Clipboard(Display.getCurrent());
		Transfer[] types = new Transfer[] {TextTransfer.getInstance(), NDTextTransfer.getInstance()};
		Object[] stringArr = new Object[] {builder.toString(), builder.toString()};
		cb.setContents(stringArr, types);
		// Disposed right after setContents; the clipboard object is only needed for that call.
		cb.dispose();
	}

	/**
	 * Copies the groups from the start position to the end position, cut at
	 * their offsets.
	 */
	private static LinkedList collectText(TextPosition start, TextPosition end) {
		LinkedList rc = new LinkedList();
		Path2 startDoc = (Path2) start.node;
		Path2 endDoc = (Path2) end.node;
		Group startGroup = startDoc.getParent();
		Group endGroup = endDoc.getParent();
		assert startGroup != null;
		assert endGroup != null;
		// When both positions are in the same group, one copier copies both paths so they share
		// one copy of the group, and the result holds a single group.
		if (startGroup == endGroup) {
			SegmentCopier copier = new SegmentCopier(startGroup);
			Path2 _start = copier.copy(startDoc);
			Path2 _end = copier.copy(endDoc);
			// Called only for its rebuilding of the end side; its result is not kept.
			findNodeAt(_end, end.offset);
			rc.add(findNodeAt(_start, start.offset));
			return rc;
		}
		// Groups in different places must share the same text object, checked by identity.
		assert startGroup.getText() == endGroup.getText();
		Path2 _start = (new SegmentCopier(startGroup)).copy(startDoc);
		Path2 _end = (new SegmentCopier(endGroup)).copy(endDoc);
		rc.add(findNodeAt(_start, start.offset));
		// Groups strictly between the two ends are deep-copied whole, so the list runs start
		// group, middle groups, end group.
		for (Iterator i = ChildCollector.collectBetween(new ArrayList(), startGroup, endGroup).iterator(); i.hasNext();) {
			ModelElement element = (ModelElement)i.next();
			assert element instanceof Group;
			rc.add(((Group)element).deepCopy());
		}

		findNodeAt(_end, end.offset);
		// The end group is taken as the parent of the copied end path, not from findNodeAt's
		// return value.
		rc.add(_end.getParent());
		return rc;
	}

	/**
	 * Rebuilds the parents above the edge at the given offset up to the
	 * enclosing group and returns the rebuilt group.
	 */
	private static Group findNodeAt(Path2 document, int offset) {
		// Starts from the edge at the offset and climbs the parents of the original path. At each
		// level, the parent's builder for the current node gets the rebuilt child attached at
		// index 0. It stops at the first Group, returning the outermost builder.
		Edge rebuilt = document.edgeAt(offset);
		Edge original = document;
		// If the path is itself a Group, the edge at the offset is returned with no rebuilding.
		if (Group.class.isInstance(original))
			return (Group) rebuilt;
		for (;;) {
			ElementBuilder builder = ((ElementBuilder) original.getParent()).builderFor(original);
			builder.attach(rebuilt, 0);
			rebuilt = builder;
			original = (Edge) original.getParent();
			if (Group.class.isInstance(original))
				return (Group) rebuilt;
		}
	}
	
}
