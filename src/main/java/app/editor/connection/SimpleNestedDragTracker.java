package app.editor.connection;

import org.eclipse.gef.EditPart;

public final class SimpleNestedDragTracker extends NestedDragTracker
{
	public SimpleNestedDragTracker(EditPart source)
	{
		super(source);
	}
}
