/*
 * Wraps a GEF command so that it runs later on the SWT UI thread through the viewer's command
 * stack. Its original and current text positions come from another edit command.
 */
package app.editor.connection;

import app.clipboard.paste.EditCommand;
import app.core.model.TextPosition;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.ui.parts.AbstractEditPartViewer;
import org.eclipse.swt.widgets.Display;

class ExecuteCommandAsync extends EditCommand {

	final private EditPart editPart;
	final private Command command;
	private final EditCommand delegate;

	ExecuteCommandAsync(final EditPart editPart, final EditCommand delegate, final Command command){
		this.editPart = editPart;
		this.command = command;
		this.delegate = delegate;
	}

	@Override
	public void dispose() {}

	@Override
	public void runAsync() {

		// Display.getCurrent returns null off the UI thread, so runAsync must be called from that
		// thread.
		Display.getCurrent().asyncExec(()->{
			final AbstractEditPartViewer graphicalViewer= (AbstractEditPartViewer)this.editPart.getRoot().getViewer();
			// The viewer may have closed before the queued runnable executes; in that case the
			// command is skipped.
			if (graphicalViewer.getControl() == null || graphicalViewer.getControl().isDisposed()) {return;}
			graphicalViewer.getEditDomain().getCommandStack().execute(this.command);
		});
	}

	@Override
	public boolean isExecutable() {
		return true;
	}


	@Override
	public TextPosition getOriginalState() {
		return this.delegate.getOriginalState();
	}

	@Override
	public TextPosition getCurrentState() {
		return this.delegate.getCurrentState();
	}

}
