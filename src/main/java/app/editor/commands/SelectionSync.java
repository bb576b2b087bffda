/*
 * Collects model elements and later selects their edit parts in a viewer, which is fetched from
 * the supplier on each use. Callers add or set elements, then applySelection maps each one through
 * the viewer's edit part registry. wrapCommand places a command between a ForwardCommand and a
 * ReverseCommand bound to this object.
 */
package app.editor.commands;

import app.model.ModelElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * Remembers model elements and selects their edit parts in the supplied viewer.
 */
public class SelectionSync
{

	private final Supplier viewerSupplier;

	private List selected = new ArrayList<>();

	public SelectionSync(Supplier supplier)
	{
		viewerSupplier = supplier;
	}

	public void reset()
	{
		// reset installs a new list, while setSelected clears the current one and keeps only the
		// given element.
		selected = new ArrayList<>();
	}

	public void addSelected(ModelElement model)
	{
		selected.add(model);
	}

	public void setSelected(ModelElement model)
	{
		selected.clear();
		selected.add(model);
	}

	public void applySelection()
	{
		// The current selection is replaced only when elements were remembered, so applying with
		// none leaves it unchanged.
		final List editParts = (List) selected.stream()
			.map(getViewer().getEditPartRegistry()::get)
			.collect(Collectors.toList());

		if (!editParts.isEmpty())
		{
			getViewer().deselectAll();
			getViewer().setSelection(new StructuredSelection(editParts));
		}
	}

	private EditPartViewer getViewer()
	{
		return (EditPartViewer) viewerSupplier.get();
	}

	public Command wrapCommand(Command command)
	{
		// GEF's CompoundCommand executes the three in this order and undoes them in reverse.
		CompoundCommand wrappedCommand = new CompoundCommand(command.getLabel());
		wrappedCommand.add(new ForwardCommand(this, null));
		wrappedCommand.add(command);
		wrappedCommand.add(new ReverseCommand(this, null));

		return wrappedCommand;
	}

	/**
	 * Convenience method to add if the service is not null.
	 */
	public static void addIfPresent(ModelElement model, SelectionSync service)
	{
		// A null service makes this a no-op.
		Optional.ofNullable(service)
			.ifPresent(it -> it.addSelected(model));
	}

	/**
	 * Convenience method to set if the service is not null.
	 */
	public static void setIfPresent(ModelElement model, SelectionSync service)
	{
		Optional.ofNullable(service)
			.ifPresent(it -> it.setSelected(model));
	}
}
