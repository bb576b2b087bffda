package app.editor.commands;

import java.util.Optional;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.commands.Command;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.ui.IWorkbenchPart;

import app.editor.actions.WorkbenchPasteHandler;
import app.editor.grid.FretboardDiagramEditor;

/**
 * Creates a new {@link PasteCommand2} each time a command is asked for.
 */
public class FretboardPasteAction extends WorkbenchPasteHandler
{

	public FretboardPasteAction(Clipboard clipboard)
	{
		super(clipboard);
	}

	@Override
	public Command createCommand(IWorkbenchPart part, Point point)
	{
		return createPasteCommand(part, point, false);
	}

	@Override
	public Command createCommand(IWorkbenchPart part)
	{
		return createPasteCommand(part, null, true);
	}

	@Override
	public void clearContents()
	{
		super.clearContents();
		PasteCommand2.getRelocations().clear();
	}

	/**
	 * Creates a new paste command when the part is a FretboardDiagramEditor, otherwise returns null.
	 */
	private static Command createPasteCommand(IWorkbenchPart part, Point location, boolean offset)
	{
		return Optional.of(part)	//
			.filter(FretboardDiagramEditor.class::isInstance)	//
			.map(FretboardDiagramEditor.class::cast)	//
			.map(editor -> (Command) new PasteCommand2(editor, location, offset, null))	//
			.orElse(null);
	}
}
