/*
 * Offers deep copies of paragraphs to a single paste, so the original groups are never attached
 * anywhere by a paste.
 */
package app.clipboard.paste;

import app.core.model.Group;
import app.edit.command.OneShotSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Copied paragraphs offered to one paste: each paste gets its own copies.
 */
public class PasteSelection extends OneShotSource {

	private PasteSelection(List groups) {
		// The constructor is private; fromList is the way in.
		super(groups);
	}

	public static PasteSelection fromList(List<Group> groups) {
		List copies = new ArrayList();
		for (Group group : groups) {
			// Each group is deep-copied now, so later edits to the originals do not reach the
			// pasted content.
			copies.add(group.deepCopy());
		}
		return new PasteSelection(copies);
	}
}
