/*
 * Pastes an image from the system clipboard as a new element centred in the current panel.
 * canExecute only accepts a structured selection whose first element is a GroupEditPart2 or an
 * Anchorable. execute delegates to redo, which reads the clipboard, checks the same selection rule
 * again, and sends a CreateElementCommand2 to the part's command stack. Any failure shows an error
 * dialog and is rethrown; the clipboard is disposed in every case.
 */
package app.clipboard.paste;

import app.core.common.dialogs.DialogHelper;
import app.editor.model.ChildListModel;
import app.plugin.model.ImageElement;
import app.editor.commands.CreateElementCommand2;
import app.editor.connection.Anchorable;
import app.editor.connection.GroupEditPart2;
import app.plugin.EditorMessages;

import java.util.Optional;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.ImageTransfer;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;

public class PasteImageCommand extends Command {
	
	private final IWorkbenchPart workbenchPart;

	PasteImageCommand(IWorkbenchPart workbenchPart) {
		super(EditorMessages.PasteCommand_name);
		this.workbenchPart = workbenchPart;
	}

	@Override
	public boolean canExecute() {
		// A missing selection provider, a non-structured selection or an empty selection, whose
		// first element is null, each end in false.
		return Optional.ofNullable(workbenchPart.getSite().getSelectionProvider())
				.map(ISelectionProvider::getSelection)
				.filter(StructuredSelection.class::isInstance)
				.map(StructuredSelection.class::cast)
				.map(StructuredSelection::getFirstElement)
				.map(firstElement -> GroupEditPart2.class.isInstance(firstElement) || Anchorable.class.isInstance(firstElement))
				.orElse(false);
	}
	
	@Override
	public void execute() {
		redo();
	}

	@Override
	public void undo() {
		super.undo();
	}

	@Override
	public void redo() {
		Clipboard clipboard = new Clipboard(Display.getCurrent());
		try {
			ImageData contents = (ImageData) clipboard.getContents(ImageTransfer.getInstance());

			StructuredSelection selection = (StructuredSelection) workbenchPart.getSite().getSelectionProvider().getSelection();
			// Rechecked here because the selection can change between canExecute and redo;
			// otherwise nothing is created.
			if (GroupEditPart2.class.isInstance(selection.getFirstElement()) || Anchorable.class.isInstance(selection.getFirstElement())) {
				ChildListModel parent = (ChildListModel) workbenchPart.getAdapter(ChildListModel.class);
				Dimension panelSize = parent.getFigure().getSize();
				ImageElement model = new ImageElement(contents);
				Dimension size = model.getSize();
				// Centres the image in the panel: a 400x300 panel and a 100x50 image give the
				// point (150, 125).
				Point location = new Point(panelSize.width / 2 - size.width / 2, panelSize.height / 2 - size.height / 2);
				// The creation runs as its own command on the part's stack, not inside this one.
				CommandStack stack = workbenchPart.getAdapter(CommandStack.class);
				stack.execute(
						new CreateElementCommand2(model, parent, new Rectangle(location, model.getSize())));
			}
		} catch (Exception e) {
			// The dialog is shown before rethrowing so the user sees the failure even if the
			// caller only logs it.
			DialogHelper.showError(
					PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
					EditorMessages.PasteImageCommand_errorOnPasteDialogMessage);
			throw e;
		} finally {
			// Runs on success and on failure, so the SWT clipboard handle is always released.
			clipboard.dispose();
		}
	}
	
}
