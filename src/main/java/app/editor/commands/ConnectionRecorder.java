/*
 * Collects the elements a paste reports adding, in the order they arrive; the list only grows and
 * is never cleared here.
 */
package app.editor.commands;

import app.model.ModelElement;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Told by the page of each element a paste put on it, in paste order.
 */
class ConnectionRecorder implements Consumer<ModelElement>
{

	final PasteCommand2 owner;

	private final List<ModelElement> added = new ArrayList<>();

	ConnectionRecorder(PasteCommand2 owner)
	{
		this.owner = owner;
	}

	@Override
	public void accept(ModelElement element)
	{
		added.add(element);
	}
}
