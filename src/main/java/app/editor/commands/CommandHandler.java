/*
 * Clones a list of fretboard elements into the host's fretboard as one undoable step. Callers add
 * element and place pairs with addEntry. Execute turns each pair into a copy through one shared
 * ModelCopier and finishes the copier, then redo adds every copy to the fretboard and to the
 * selection. Undo removes the same copies, and a later redo adds them again without copying anew.
 */
package app.editor.commands;

import app.editor.connection.ContainerPart;
import app.editor.model.ContainerModel2;
import app.model.ChildModel;
import app.model.ElementModel;
import app.model.ModelCopier;
import app.model.ModelElement;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.commands.Command;

/**
 * Base of the commands that clone note markers or capos into a fretboard: each entry is an
 * element and the place its copy takes. Subclasses that change one model object use the
 * label-only constructor.
 */
public abstract class CommandHandler extends Command implements CopyContext {

	private ContainerPart host;

	private SelectionSync selection;

	private final List<ElementRef> entries = new ArrayList<>();

	private final List<ChildModel> copies = new ArrayList<>();

	protected CommandHandler(String label) {
		super(label);
	}

	protected CommandHandler(String label, ContainerPart host, SelectionSync selection) {
		super(label);
		this.host = host;
		this.selection = selection;
	}

	/** Adds an element to clone and the place its copy takes. */
	public void addEntry(ChildModel element, ElementModel place) {
		entries.add(new ElementRef(this, element, place));
	}

	/**
	 * Works only with the three-argument constructor, and the host's container model must be a
	 * ContainerModel2.
	 */
	private ContainerModel2 getFretboard() {
		return (ContainerModel2) host.getContainerModel();
	}

	@Override
	public boolean canExecute() {
		// The label-only constructor leaves host null, so the entry check applies only to the
		// cloning form.
		if (host == null)
			return super.canExecute();
		return !entries.isEmpty();
	}

	@Override
	public void execute() {
		ModelCopier copier = ModelCopier.create();
		for (ElementRef entry : entries)
			copies.add(entry.resolveElement(copier));
		copier.finish();
		redo();
	}

	@Override
	public void redo() {
		for (ChildModel copy : copies) {
			getFretboard().addElement(copy);
			SelectionSync.addIfPresent(copy, selection);
		}
	}

	@Override
	public void undo() {
		for (ChildModel copy : copies)
			getFretboard().removeElement(copy);
	}
}
