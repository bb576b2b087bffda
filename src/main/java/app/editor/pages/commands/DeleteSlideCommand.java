/*
 * Deletes slide entries in the same way as the diagram page delete: execute passes each entry to
 * c(), and undo returns them through a(index, entry) in ascending key order. It also keeps a
 * static counter that MoveChildSlideCommand reads and increments.
 */
package app.editor.pages.commands;

import app.editor.model.SlideModel;
import app.editor.model.SlideEntry;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.gef.commands.Command;

public class DeleteSlideCommand extends Command {
	private SlideModel lbl;
	private List pages;
	private Map pagesByIndex;
	private static int state;
	static {
		// At class load the state is still 0, so checkState() returns 68 and the state becomes 107
		// before any command is built.
		if (checkState() != 0) {
			setState(107);
		}
	}

	public DeleteSlideCommand(SlideModel m, List pages) {
		this.lbl = m;
		this.pages = pages;
		this.pagesByIndex = new TreeMap();
		for (Iterator pi = pages.iterator(); pi.hasNext();) {
			SlideEntry layer = (SlideEntry) pi.next();
			// The cast to Object selects the model's a(Object) overload to produce the key.
			pagesByIndex.put(m.a((Object) layer), layer);
		}
	}

	@Override
	public void execute() {
		for (Iterator pi = pages.iterator(); pi.hasNext();) {
			SlideEntry layer = (SlideEntry) pi.next();
			lbl.c(layer);
		}
	}

	@Override
	public void undo() {
		for (Iterator pi = pagesByIndex.keySet().iterator(); pi.hasNext();) {
			Integer index = (Integer) pi.next();
			lbl.a(index.intValue(), (SlideEntry) pagesByIndex.get(index));
		}
	}

	public static void setState(int s) {
		state = s;
	}

	public static int getState() {
		return state;
	}

	// 68 while the state is still unset, 0 afterwards
	public static int checkState() {
		return getState() == 0 ? 68 : 0;
	}
}
