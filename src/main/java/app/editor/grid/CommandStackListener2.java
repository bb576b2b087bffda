/*
 * Keeps the fretboard viewer in step with the command stack. After each stack event it unwraps the
 * command to reach either a selection factory or a page creation. For a selection factory it
 * replaces the viewer's root model with a selection built for execute, redo or undo. For a page
 * creation that was executed or redone, it reveals and selects the first new page's edit part.
 */
package app.editor.grid;

import app.editor.connection.Anchorable;
import app.editor.page.command.CreatePageCommand;
import app.editor.selection.SelectionFactory;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.commands.CommandStackEvent;
import org.eclipse.gef.commands.CommandStackEventListener;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.swt.widgets.Display;

class CommandStackListener2 implements CommandStackEventListener {

  final FretboardDiagramEditor editor;

  CommandStackListener2(final FretboardDiagramEditor editor) {
    this.editor = editor;
  }

  @Override
  public void stackChanged(final CommandStackEvent event) {
    final Command command = event.getCommand();
    // Events that carry no command have nothing to unwrap, so they change nothing.
    if (command == null) {
      return;
    }
    Command commandOrCompound = command;
    // Peels nested compounds, for example Compound[Compound[X]] becomes X after two passes; a
    // compound whose first command is a CreatePageCommand reduces to that command even when it
    // holds more, and the rest are not looked at.
    while (commandOrCompound instanceof CompoundCommand) {
      // Unwrap single commands and page creations
      final CompoundCommand compound = (CompoundCommand) commandOrCompound;
      if (compound.size() == 1 || compound.getCommands().get(0) instanceof CreatePageCommand) {
        commandOrCompound = (Command) compound.getCommands().get(0);
      } else {
        break;
      }
    }
    // A compound of several commands stands for its selection factory only when exactly one such
    // factory is inside; with none or two or more it stays a compound and is left as it is.
    if (commandOrCompound instanceof CompoundCommand) {
      // Pick the only selection factory of the compound
      final List<SelectionFactory> filtered = (List<SelectionFactory>) ((CompoundCommand) commandOrCompound).getCommands().stream() //
        .filter(SelectionFactory.class::isInstance) //
        .map(SelectionFactory.class::cast) //
        .collect(Collectors.toList());
      if (filtered.size() == 1) {
        commandOrCompound = (Command) filtered.get(0);
      }
    }
    if (commandOrCompound instanceof SelectionFactory) {
      final SelectionFactory factory = (SelectionFactory) commandOrCompound;
      final GraphViewer editorViewer = (GraphViewer) this.editor.getFretboardViewer();
      // The event detail picks the factory method: execute builds a normal selection, redo a drag
      // selection and undo the root selection; any other detail, such as a pre-event, leaves the
      // root model unchanged.
      if (event.getDetail() == CommandStack.POST_EXECUTE) {
        editorViewer.setRootModel(factory.createSelection(editorViewer));
      } else if (event.getDetail() == CommandStack.POST_REDO) {
        editorViewer.setRootModel(factory.createDragSelection(editorViewer));
      } else if (event.getDetail() == CommandStack.POST_UNDO) {
        editorViewer.setRootModel(factory.createRootSelection(editorViewer));
      }
    }
    // Undoing a page creation does not reveal anything; only execute and redo reach this branch.
    if (commandOrCompound instanceof CreatePageCommand && (event.getDetail() == CommandStack.POST_EXECUTE
      || event.getDetail() == CommandStack.POST_REDO)) {
      final CreatePageCommand c = (CreatePageCommand) commandOrCompound;
      // A first page with no registered edit part gives null, so the chain ends and nothing is
      // revealed.
      Optional.ofNullable(this.findEditPart(c.getFirstPage())) //
        .map(Anchorable.class::cast) //
        .map(Anchorable::getEditPart) //
        .ifPresent(part -> {
          // Deferred with asyncExec so the reveal and selection run on the UI thread after this
          // stackChanged call has returned.
          Display.getDefault().asyncExec(() -> {
            final EditPartViewer viewer = part.getViewer();
            viewer.reveal(part);
            viewer.select(part);
          });
        });
    }
  }

  private EditPart findEditPart(final Object modelValue) {
    // The registry maps model objects to edit parts and yields null for a model that has no part.
    return (EditPart) this.editor.getFretboardViewer().getEditPartRegistry().get(modelValue);
  }
}
