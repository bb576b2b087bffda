package app.editor.commands;

import app.editor.model.ConnectionModel;
import app.editor.connection.AutoexposeSource;
import app.editor.actions.ClipboardActionBase;
import app.editor.grid.FretboardDiagramEditor;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.commands.Command;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.ui.IWorkbenchPart;

public class ElementPasteAction extends ClipboardActionBase
{

	public ElementPasteAction(Clipboard clip)
	{
		super(clip);
	}

	/**
	 * If the clipboard holds nothing but AutoexposeSource and ConnectionModel objects, and the targetPart is a
	 * FretboardDiagramEditor, then return a Command to perform the Paste, otherwise return null.
	 */
	@Override
	public Command createCommand(IWorkbenchPart part, Point location)
	{
		boolean allPasteable = !getContents()	//
			.getItems()	//
			.stream()	//
			.anyMatch(ElementPasteAction::isNotPasteable);

		if (allPasteable && (part instanceof FretboardDiagramEditor))
		{
			return buildCommand((FretboardDiagramEditor) part, location);
		}

		return null;
	}

	private PasteCommand buildCommand(FretboardDiagramEditor editor, Point location)
	{
		PasteCommand command = new PasteCommand(null);

		command.setEditor(editor);
		command.setPasteLocation(location);
		return command;
	}

	private static boolean isNotPasteable(Object object)
	{
		boolean pasteable = (object instanceof AutoexposeSource)	//
			|| (object instanceof ConnectionModel);

		return !pasteable;
	}
}
